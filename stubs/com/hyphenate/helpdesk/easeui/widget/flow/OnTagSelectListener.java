// Stand-in for the Easemob customer-service EaseUI kit: told of the tags selected in a FlowTagLayout.
package com.hyphenate.helpdesk.easeui.widget.flow;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> itemIndices);
}
