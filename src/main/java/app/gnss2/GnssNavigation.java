/*
 * Holds one satellite navigation message: the raw bytes plus message, submessage, satellite,
 * status and type numbers, each -1 until set, while data stays null until assigned, which
 * Arrays.toString prints as "null".
 */
package app.gnss2;

import java.io.Serializable;
import java.util.Arrays;

public class GnssNavigation implements Serializable {
    public static final long serialVersionUID = 1;
    public byte[] data;
    public int messageId = -1;
    public int status = -1;
    public int submessageId = -1;
    public int svid = -1;
    public int type = -1;

    public String toString() {
        return "AmapGnssNavigation{data=" + Arrays.toString(this.data) + ", messageId=" + this.messageId
                + ", status=" + this.status + ", submessageId=" + this.submessageId + ", svid="
                + this.svid + ", type=" + this.type + "}";
    }
}
