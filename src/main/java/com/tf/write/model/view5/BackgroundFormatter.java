/*
 * A daemon thread that waits until setReady(true) is called, then waits until the system event
 * queue is empty, then runs its FormatTask on the event dispatch thread through invokeAndWait.
 * After each pass it checks the window's format state. When that state is 2, it clears the ready
 * flag so the next pass blocks again, and, if background rendering is enabled, it asks the
 * editor's document model to process its pending work. The loop ends once interrupt() has set the
 * cancelled flag.
 */
package com.tf.write.model.view5;

import com.tf.write.Config;
import com.tf.write.LayoutHost;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Document;
import com.tf.write.model.PendingWork;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Thread that runs the formatting task on the event thread whenever it is ready
 * and the event queue is idle.
 */
public class BackgroundFormatter extends Thread {
   private PageWindow window;
   
   /**
    * Built once in the constructor as a FormatTask around this thread, then re-run on every pass.
    */
   private Runnable task = null;
   /**
    * Guarded by this object's monitor: setReady writes it and run waits on it.
    */
   private boolean ready;
   /**
    * Set by interrupt() and never cleared. The loop still stops even after a caught
    * InterruptedException has cleared the thread's interrupt status.
    */
   private boolean cancelled = false;

   /**
    * Numbers the thread names, so successive instances are called "BG Formatter1", "BG Formatter2"
    * and so on.
    */
   private static int threadCounter = 1;

   public BackgroundFormatter(PageWindow p) {
      super("BackgroundFormatterThread ");
      this.window = p;
      task = new FormatTask(this);
      this.setName("BG Formatter" + threadCounter++);
      // Priority 2 is below Thread.NORM_PRIORITY (5). As a daemon, the thread does not keep the
      // JVM alive.
      this.setPriority(2);
      this.setDaemon(true);
   }

   @Override
public void interrupt() {
      cancelled = true;
      super.interrupt();
   }

   @Override
public void run() {
      while (!isInterrupted() && !cancelled) {
         try {
            synchronized (this) {
               // The loop re-checks ready after each wake-up, so a spurious wake-up does not start
               // a pass.
               while (!ready)
                  this.wait();
            }

            // To see if there are pending events, visual or otherwise.
               EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
               // A non-null peek means events are still queued, so formatting yields to them in 10
               // ms steps until the queue drains.
               while (eq.peekEvent() != null) {
                  this.sleep(10);
               }

            try {
               // Blocks until the task finishes on the event thread. Exceptions thrown by the task
               // arrive wrapped and are dropped here, so the loop carries on.
               SwingUtilities.invokeAndWait(task);
            } catch (InvocationTargetException e) {
            }

         } catch (InterruptedException e) {
         }

         //지금 메인 문서가 백그라운드에서 프로그레스 하고 있는지 체크
         if (window.getFormatState() == 2) {
            // Until this runs, ready stays true and the task is re-run after each idle check.
            this.setReady(false);
            if (Config.backgroundRendering) {
               EditorContext c = window.getContext();
               if (null != c) {
                  LayoutHost m = c.getHost();
                  if (m instanceof DocumentEditor) {
                     DocumentEditor de = (DocumentEditor) m;
                     if (de != null && !de.isClosed() && de.getXmlDocument() != null && de.getXmlDocument().getLength() > 6) {
                        Document model = de.getModel();
                        if (model != null) {
                           PendingWork xp = model.getPendingWork();
                           if (null != xp)
                              xp.process();
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Only true wakes the waiting run loop; false just clears the flag so the next pass waits.
    */
   public void setReady(boolean r) {
      synchronized (this) {
         ready = r;
         if (ready)
            this.notify();
      }
   }

   static PageWindow getWindow(BackgroundFormatter formatter) {
      return formatter.window;
   }
}
