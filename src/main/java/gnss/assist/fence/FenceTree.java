package gnss.assist.fence;

/**
 * Decision tree stored as parallel arrays indexed by node, where a threshold of -2 marks a leaf.
 */
public class FenceTree {
    public int[] leftIndex;
    public int[] rightIndex;
    public double[] thresholds;
    public int[] featureIndex;
    public int[] leafValue;

    public FenceTree(int[] left, int[] right, double[] thresholds, int[] featureIndex, int[] leafValue) {
        this.leftIndex = left;
        this.rightIndex = right;
        this.thresholds = thresholds;
        this.featureIndex = featureIndex;
        this.leafValue = leafValue;
    }

    /**
     * Predict the value for a single instance using the current tree.
     *
     * @param x instance to predict.
     */
    public int predict(double[] x) {
        return predict(x, 0);
    }

    /**
     * Predict the value for a single instance using the subtree rooted at the node.
     *
     * @param x    instance to predict.
     * @param node the current node index.
     */
    public int predict(double[] x, int node) {
        if (thresholds[node] != -2) { // internal node
            // A value equal to the threshold goes to the left branch.
            if (x[featureIndex[node]] <= thresholds[node]) {
                return predict(x, leftIndex[node]);
            } else {
                return predict(x, rightIndex[node]);
            }
        } else { // leaf
            return leafValue[node];
        }
    }
}
