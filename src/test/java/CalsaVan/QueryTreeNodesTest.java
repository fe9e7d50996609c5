package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class QueryTreeNodesTest {

    @Test
    void childGroupAddsThroughItsRuleAndNestsGroupsDirectly() {
        ChildGroupNode group = new ChildGroupNode();
        TreeNode first = new TreeNode(true, "issues", null, null, null);
        ChildGroupNode nested = new ChildGroupNode();
        TreeNode last = new TreeNode(true, "issue links", null, null, null);
        group.addChild(first);
        group.addChild(nested);
        group.addChild(last);
        assertEquals(List.of(first, nested, last), group.getChildren());
        assertSame(group, first.getParent());
        assertNull(nested.getParent());
        assertEquals(0, group.getWeight(first));

        nested.addChild(new TreeNode(true, "issue types", null, null, null));
        assertEquals(1, group.evaluate(nested, new NodeParams("issue")));
        assertEquals(1, group.evaluate(first, new NodeParams("issue")));
        assertEquals(3, group.evaluateNode(group, new NodeParams("issue")));
    }
}
