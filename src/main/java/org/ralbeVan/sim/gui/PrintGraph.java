/*
 * Prints a Swing component as a landscape job on a print service the user picks, and returns
 * whether the request was handed to that service. It finds services that accept printable data
 * with a landscape request, shows a service dialog, adds a listener that logs when data transfer
 * ends, and then prints the component itself. Before printing a GUI.JPrintablePanel, it writes the
 * service's printable area, converted to points, into the panel's rectPrintableArea field.
 */
package org.ralbeVan.sim.gui;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Locale;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.swing.JComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrintGraph {
    protected static Log log =LogFactory.getLog(PrintGraph.class);


    /*
    ** Print component
    */
    public static boolean print(JComponent panel, String jobName) {

        // Print Job Request Attributes
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        // Landscape is in the set before lookup, so only services that support it are found and
        // offered.
        aset.add(OrientationRequested.LANDSCAPE);

        // Generate the list of valid print service objects.
        DocFlavor.SERVICE_FORMATTED docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        PrintService printServices[] = PrintServiceLookup.lookupPrintServices(docFlavor, aset);
        // The job name is added after lookup, so it does not narrow the service list but still
        // goes with the print request.
        aset.add(new JobName(jobName, Locale.getDefault()));

        if (printServices.length > 0) {

            // Pick the required print service from the print service dialog
            PrintService prservice = ServiceUI.printDialog(null, 50, 50,
                    printServices, PrintServiceLookup.lookupDefaultPrintService(),
                    docFlavor, aset);

            // A null service means the user cancelled the dialog, which also ends with false.
            if (prservice != null) {
                DocPrintJob docPrintJob = prservice.createPrintJob();

                PrintJobAdapter eventPrintAdaptor = new PrintJobAdapter() {
                    public void printDataTransferCompleted(PrintJobEvent pje) {
                        // This can run after print has returned, once the service has taken all
                        // the data.
                        log.info("Print-DONE");
                    }
                };

                docPrintJob.addPrintJobListener(eventPrintAdaptor);

                // Print Document Attributes
                HashDocAttributeSet pdfSet = new HashDocAttributeSet();

                // The panel itself is the document data, so it must implement
                // java.awt.print.Printable, or SimpleDoc rejects it for this flavor.
                SimpleDoc printDoc = new SimpleDoc(panel, docFlavor, pdfSet);

                try {
                    // Only the first supported printable area is used, where the service gives one.
                    MediaPrintableArea mpa[] = (MediaPrintableArea[])
                            prservice.getSupportedAttributeValues(MediaPrintableArea.class,
                                    null, aset);
                    if (panel instanceof GUI.JPrintablePanel) {
                        GUI.JPrintablePanel p = (GUI.JPrintablePanel)panel;

                        // The branch below checks the orientations the service supports, not
                        // whether landscape was granted; when LANDSCAPE is listed, the area is
                        // turned by swapping x with y and width with height.
                        Rectangle rec = new Rectangle();

                        if (mpa == null || mpa.length == 0) {
                            // A service that gives no printable area leaves the page's imageable area.
                            rec = null;
                        } else if (Arrays.asList((Object[]) prservice.getSupportedAttributeValues(OrientationRequested.class, null, aset)).contains(OrientationRequested.LANDSCAPE)) {
                            /*
                             * is there a clever API that already does the
                             * unit conversion?
                             */
                            rec.y = (int)(mpa[0].getX(MediaPrintableArea.INCH) * 72f);
                            rec.x = (int)(mpa[0].getY(MediaPrintableArea.INCH) * 72f);
                            rec.height = (int)(mpa[0].getWidth(MediaPrintableArea.INCH) * 72f);
                            rec.width = (int)(mpa[0].getHeight(MediaPrintableArea.INCH) * 72f);
                        } else {
                            /*
                             * is there a clever API that already does the
                             * unit conversion?
                             */
                            rec.x = (int)(mpa[0].getX(MediaPrintableArea.INCH) * 72f);
                            // Multiplying inches by 72 gives points, and the int cast drops any
                            // fraction; for example, an x of 0.25 inch gives rec.x 18, and in the
                            // turned branch a y of 0.5 inch gives rec.x 36.
                            rec.y = (int)(mpa[0].getY(MediaPrintableArea.INCH) * 72f);
                            rec.width = (int)(mpa[0].getWidth(MediaPrintableArea.INCH) * 72f);
                            rec.height = (int)(mpa[0].getHeight(MediaPrintableArea.INCH) * 72f);
                        }

                        // rec is null here when the service gave no printable area.
                        p.rectPrintableArea = rec;
                    }

                    // True only means print returned without a PrintException, not that the job
                    // has finished.
                    docPrintJob.print(printDoc, aset);
                    return true;
                }
                // Catch Various print Exceptions
                catch (PrintException PE) {
                    // The failure goes only to standard error; the caller just sees false.
                    PE.printStackTrace();
                    return false;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
