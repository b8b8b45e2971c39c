/* Replacement of the outside library interface com.tf.writefilter.xmlmodel.w.PaperSizes: the standard paper sizes. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The standard paper sizes. Row i of {@link #sizes} is the portrait {width, height} in twips
 * (1/1440 inch) of the paper whose Word paper code is {@link #codes}[i]. A4 stands at row 3.
 */
public interface PaperSizes {

    /** Word paper codes: Letter, Legal, A3, A4, A5, B4 (JIS), B5 (JIS), Executive. */
    int[] codes = {1, 5, 8, 9, 11, 12, 13, 7};

    /** Portrait {width, height} in twips, in the order of {@link #codes}. */
    int[][] sizes = {
        {12240, 15840},     // Letter, 8.5 x 11 in
        {12240, 20160},     // Legal, 8.5 x 14 in
        {16838, 23811},     // A3, 297 x 420 mm
        {11906, 16838},     // A4, 210 x 297 mm
        {8391, 11906},      // A5, 148 x 210 mm
        {14570, 20636},     // B4 (JIS), 257 x 364 mm
        {10318, 14570},     // B5 (JIS), 182 x 257 mm
        {10440, 15120},     // Executive, 7.25 x 10.5 in
    };
}
