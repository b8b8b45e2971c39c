package com.tf.write.model;

/**
 * ModelUtil keys that are objects made elsewhere (keys of its subclasses, and tags). They live
 * in an interface so that reading them does not start ModelUtil's initialization while a
 * subclass is being initialized.
 */
interface ModelKeys {

    Object FONT_SIZE = XML.getTag("w:sz");
    Object FONT_ASCII = CharAttrKey.ASCII;
    Object ASCII_FONT_KEY = FONT_ASCII;
    Object ASCII_FONT = FONT_ASCII;
    Object FONT_H_ANSI = CharAttrKey.H_ANSI;
    Object FONT_HANSI = FONT_H_ANSI;
    Object HANSI_FONT_KEY = FONT_H_ANSI;
    Object HIGH_ANSI_FONT = FONT_H_ANSI;
    Object FONT_FAREAST = CharAttrKey.FAREAST;
    Object FAREAST_FONT_KEY = FONT_FAREAST;
    Object EAST_ASIAN_FONT = FONT_FAREAST;
    Object FONT_CS = CharAttrKey.CS;
    Object CS_FONT_KEY = FONT_CS;
    Object COMPLEX_SCRIPT_FONT = FONT_CS;
    Object FONT_HINT = CharAttrKey.HINT;
    Object HINT_FONT_KEY = FONT_HINT;
    Object FONT_LOCALE = CharAttrKey.FONT_LOCALE;
    Object BOLD = XML.getTag("w:b");
    Object ITALIC = XML.getTag("w:i");
    Object FOREGROUND = XML.getTag("w:color");
    Object BACKGROUND = ColorKey.BACKGROUND;
}
