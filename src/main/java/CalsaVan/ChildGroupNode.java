/*
 * A group node that evaluates a child by casting it to TreeNode and gives every child weight zero;
 * nested instances of itself bypass the parent's addChild.
 */
package CalsaVan;

class ChildGroupNode extends GroupNode {

    public ChildGroupNode() {
        super(true, "", null, null, null);
    }

    @Override
    public int evaluate(BaseNode child, NodeParams params) {
        return evaluateNode((TreeNode) child, params);
    }

    @Override
    protected int getWeight(TreeNode child) {
        return 0;
    }

    @Override
    public void addChild(TreeNode node) {
        if (node instanceof ChildGroupNode) {
            add(node);
        } else {
            super.addChild(node);
        }
    }

}
