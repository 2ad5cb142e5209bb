/*
 * Extends LocationResult with an int signal quality and byte-sized signal, band and frequency type
 * values, exposed through getters. The protected no-arg constructor passes a null name, source
 * type 0 and satellite count 0 to the parent, which still assigns its default provider.
 */
package location.result;

import java.io.Serializable;

public class LocationExtras extends LocationResult implements Serializable {
    public static final long serialVersionUID = 0x1L;

    //信号质量
    public int quality;
    //信号类型
    public byte signalType;

    public byte bandType;

    public byte frequencyType;

    public byte getSignalType() {
        return signalType;
    }

    public int getQuality() {
        return quality;
    }

    public byte getBandType() {
        return bandType;
    }

    public byte getFrequencyType() {
        return frequencyType;
    }

    protected LocationExtras() {
        super(null, 0, 0);
    }

}
