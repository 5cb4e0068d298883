/*
 * Records the color reported by the picker on the shared object, where ChromaSelectListener later
 * reads it to save.
 */
package unnamed;

class ColorSelectListener implements ColorChangeListener {
    final MoreItemColorButtonListener owner;

    ColorSelectListener(MoreItemColorButtonListener outer) {
        owner = outer;
    }

    @Override
    public void onColorChanged(int color) {
        owner.owner.owner.pickedColor = color;
    }
     
}
