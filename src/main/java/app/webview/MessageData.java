/*
 * Holds one web message as either text (type 0) or a binary kind (type 1); the byte-array
 * constructor only rejects null and keeps no string. getString returns the text for type 0 and
 * otherwise throws IllegalStateException; for type 1 its message reads "Wrong data accessor type
 * detected. ArrayBuffer expected, but got String".
 */
package app.webview;

import java.util.Objects;

import strings.Appender;

public final class MessageData {
    public final int type;
    public final String string;

    public MessageData(byte[] arrayBuffer) {
        Objects.requireNonNull(arrayBuffer);
        this.string = null;
        type = 1;
    }

    public MessageData(String str) {
        this.string = str;
        this.type = 0;
    }

    public final String getString() {
        if (this.type == 0) {
            return this.string;
        } else {
            throw new IllegalStateException(
                Appender.appendToString(
                    new StringBuilder("Wrong data accessor type detected. "),
                    this.type != 0 ? this.type != 1 ? "Unknown" : "ArrayBuffer" : "String",
                    " expected, but got ",
                    "String"
                )
            );
        }
    }
}
