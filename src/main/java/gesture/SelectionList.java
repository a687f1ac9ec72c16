/*
 * List of selectable data built on LineSettings. Each override just calls the inherited add,
 * clear, addAll or remove, so all behaviour comes from the base class.
 */
package gesture;

public final class SelectionList extends LineSettings {
    @Override
    public boolean add(Object selectableData) {
        return super.add(selectableData);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void addAll(LineSettings lineSettings) {
        super.addAll(lineSettings);
    }

    @Override
    public boolean remove(Object selectableData) {
        return super.remove(selectableData);
    }
}
