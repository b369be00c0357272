/*
 * Html.TagHandler that, for each opening tag Html.fromHtml does not handle itself, prints the tag
 * name and the XMLReader property of that name to standard output; closing tags are ignored and
 * the text is never changed.
 */
package com.elvavan.cnmeach.newpack.util.alutils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

class HandleCopyTagHandler implements Html.TagHandler {
    final HandleCopyContentUtils owner;

    HandleCopyTagHandler(HandleCopyContentUtils handleCopyContentUtils) {
        this.owner = handleCopyContentUtils;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable editable, XMLReader xmlReader) {
        if (opening) {
            System.out.println("xx " + tag);
            try {
                System.out.println("yyy " + xmlReader.getProperty(tag));
            } catch (SAXNotRecognizedException e) {
                e.printStackTrace();
            } catch (SAXNotSupportedException e2) {
                e2.printStackTrace();
            }
        }
    }
}
