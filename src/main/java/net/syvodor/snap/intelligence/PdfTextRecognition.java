/*
 * Implements TextRecognition and keeps the PDFProcessor given at construction;
 * TextRecognitionFactory creates instances of it.
 */
package net.syvodor.snap.intelligence;

import net.syvodor.snap.process.PDFProcessor;
import net.syvodor.snap.process.TextRecognition;

public final class PdfTextRecognition implements TextRecognition {

    private final PDFProcessor pdfProcessor;

    public PdfTextRecognition(PDFProcessor pDFProcessor) {
        this.pdfProcessor = pDFProcessor;
    }

}
