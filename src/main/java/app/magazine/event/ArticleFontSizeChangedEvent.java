package app.magazine.event;

/**
 * Posted on EventBus when the article font size changes; every open ArticleFragment applies the
 * new text zoom.
 */
public class ArticleFontSizeChangedEvent {

    private final int fontSizePercent;

    public ArticleFontSizeChangedEvent(int fontSizePercent) {
        this.fontSizePercent = fontSizePercent;
    }

    public int getFontSizePercent() {
        return fontSizePercent;
    }
}
