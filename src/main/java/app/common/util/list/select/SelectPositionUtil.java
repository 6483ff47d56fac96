package app.common.util.list.select;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import rs.dhb.manager.goods.model.CommonKeyValueItem;

public class SelectPositionUtil {
    /** Positions in list whose value matches a selected item's value, in the order of selected. */
    public static LinkedHashSet<Integer> selectedPosition(List<CommonKeyValueItem> list, List<CommonKeyValueItem> selected) {
        // LinkedHashSet keeps first-insertion order and drops repeats, so a position matched by
        // several selected items appears once, where it was first found.
        LinkedHashSet<Integer> positions = new LinkedHashSet<>();
        if (selected == null) return positions;
        for (CommonKeyValueItem s : selected) {
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(list.get(i).getValue(), s.getValue())) positions.add(i);
            }
        }
        return positions;
    }
}
