package com.tf.write;

class OpenFileTask implements Runnable {
    final WriteApplet applet;
    final String path;

    OpenFileTask(WriteApplet applet, String path) {
        this.applet = applet;
        this.path = path;
    }

    public void run() {
        if (path != null) {
            if (SessionState.contains(path)) {
                SessionState.activate(path);
                if (!SessionState.hasActiveWindow())
                    applet.exit();
                return;
            }
            WriteApplet._access$000(applet);
            if (WriteApplet._access$100(applet).load(path)) {
                WriteApplet._access$200(applet, WriteApplet._access$100(applet).getDocument());
            }
            WriteApplet._access$300(applet);
            WriteApplet._access$400(applet).update();
        } else {
            WriteApplet._access$000(applet);
            if (WriteApplet._access$100(applet).load(null)) {
                WriteApplet._access$200(applet, WriteApplet._access$100(applet).getDocument());
            }
        }
        WriteApplet._access$502(applet, false);
    }
}
