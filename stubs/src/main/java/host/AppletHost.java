/* Stand-in for the host program of the applet (a web page's applet plug-in), which no registry serves for JDK 17: it runs WriteApplet in a frame. */
package host;

import com.tf.write.WriteApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the host's part and no more: gives the applet its parameter "document" (the first
 * argument, none for a new document) and a status line (the frame's title), calls init() and
 * start(), shows it in a frame, and calls stop() and destroy() when the frame closes.
 */
@SuppressWarnings("removal")
public final class AppletHost {

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(() -> {
            final JFrame frame = new JFrame("Applet host");
            final WriteApplet applet = new WriteApplet();
            // the applet's stub and context in one: the other members of both give nothing
            applet.setStub((AppletStub) Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
                    new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, arguments) -> {
                        switch (method.getName()) {
                            case "getParameter":
                                return "document".equals(arguments[0]) && args.length > 0 ? args[0] : null;
                            case "getAppletContext":
                                return proxy;
                            case "isActive":
                                return Boolean.TRUE;
                            case "showStatus":
                                frame.setTitle((String) arguments[0]);
                                return null;
                            default:
                                return null;
                        }
                    }));
            applet.init();
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    applet.stop();
                    applet.destroy();
                }
            });
            frame.add(applet);
            frame.setSize(1000, 800);
            frame.setVisible(true);
            applet.start();
        });
    }
}
