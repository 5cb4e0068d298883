package unnamed;

/**
 * Keeps the picked color in memory only. ChromaSelectListener persists it.
 */
class ColorSelectListener implements ColorChangeListener {
    final ColorButtonTouchListener2 owner;

    ColorSelectListener(ColorButtonTouchListener2 outer) {
        owner = outer;
    }

    @Override
    public void onColorChanged(int color) {
        owner.owner.owner.pickedColor = color;
    }
     
}
