/*
 * Applies a delayed mouse wheel zoom. The thread sleeps 100 ms, while accumulateDelta can add
 * further wheel rotation to the stored total under deltaLock. It then turns the total into a new
 * zoom percentage, resets the layout state and page index, and sets the zoom. Finally it clears
 * the owner's zoom-thread reference and its own owner field.
 */
package com.tf.write;

import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;

import java.awt.event.MouseWheelEvent;

/**
 * Applies a mouse wheel zoom after a short delay.
 */
public class ZoomThread extends Thread{
    private int wheelDelta;
    /**
     * Guards wheelDelta, which the event thread writes through accumulateDelta while run reads it.
     */
    private final Object deltaLock = new Object();
    private DocumentPanel owner;

    public ZoomThread(DocumentPanel owner, MouseWheelEvent e)
    {
        this.owner = owner;
        wheelDelta = e.getWheelRotation();
    }

    @Override
    public void run()
    {
        try
        {
            // An interruption is only printed, and the zoom is then applied at once.
            sleep(100);
        }
        catch (InterruptedException e1)
        {
            e1.printStackTrace();
        }

        int delta;
        synchronized (deltaLock)
        {
            delta = wheelDelta;
        }

        if (delta != 0)
        {
            // get previous zoom.
            int prevZoom = (int)(0.1f + (owner.getScale() * 100.0f));
            // Each wheel notch changes zoom by 10 points, and negative rotation zooms in. A scale
            // of 1.0 gives prevZoom 100 (the added 0.1 keeps 0.9999 from truncating to 99), and a
            // total delta of 2 then gives 80.
            int zoom = 10 * -delta + prevZoom;

            // The result is clamped to 10..500; for example, prevZoom 30 with delta 5 gives -20,
            // which becomes 10.
            if (zoom < 10)
            {
                zoom = 10;
            }
            else if (zoom > 500)
            {
                zoom = 500;
            }

            XMLDocument doc = (XMLDocument)owner.getDocumentHolder().getDocument();

            ModelUtil.setLayoutState(doc.getRootAttributes(), 0);

            // reset to the first page.
            owner.setPageIndex(0);

            // change zoom
            owner.setZoom(zoom);
        }

        // clear current thread reference.
        owner.setZoomThread(null);
        owner = null;
    }

    static int accumulateDelta(ZoomThread t, int delta)
    {
        synchronized (t.deltaLock)
        {
            // Adds to the running total under the shared lock and returns the new total.
            return t.wheelDelta += delta;
        }
    }
}
