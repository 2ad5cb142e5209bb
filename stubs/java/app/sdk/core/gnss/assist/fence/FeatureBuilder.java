package app.sdk.core.gnss.assist.fence;

import java.util.List;

import gnss.model.ChannelState;

/**
 * Stand-in for the solver-state features of the maker's drift model (GnssAlgoRunner's model
 * mode): their definitions go with the model, which can't be had here, so both features are 0.
 */
public class FeatureBuilder {
    public double[] build(ChannelState state, long runTime, List<GnssModel> models) {
        return new double[2];
    }
}
