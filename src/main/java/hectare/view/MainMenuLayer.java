package hectare.view;

public class MainMenuLayer extends Layer {
	private static final long serialVersionUID = 1L;

    /**
     * Nothing in the menu changes over time, so ticks are ignored.
     */
    @Override
	public void tick(long elapsedMS) {}

    /**
     * Constructs a new MainMenuLayer with the given size.
     */
    public MainMenuLayer(int width, int height) {
		super(width, height);

		// create widgets
		MainMenu menu = new MainMenu(width, height);
		add(menu, 0, 0);
	}
}
