package category;

import app.data.realm.FileEntry;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.Entity;

/**
 * The badge of a category, shown on the cells and detail pages of the entities that carry the
 * category: its label, colours, icon, and whether it is shown in the primary or secondary row.
 */
public class Badge extends RealmObject implements Entity {

    @PrimaryKey
    private String realmId;

    private String name;

    private String typeName;

    private int colorFill;

    private int colorBorder;

    private int colorText;

    private int topOfTheListRank;

    private FileEntry iconImage;

    @Override
    public String getId() {
        return realmId;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public void setColorFill(int colorFill) {
        this.colorFill = colorFill;
    }

    public void setColorBorder(int colorBorder) {
        this.colorBorder = colorBorder;
    }

    public void setIconImage(FileEntry iconImage) {
        this.iconImage = iconImage;
    }

    public int getTopOfTheListRank() {
        return topOfTheListRank;
    }

    public String getLabel() {
        return name;
    }

    public String getText() {
        return name;
    }

    public int getBackgroundColor() {
        return colorFill;
    }

    public int getBorderColor() {
        return colorBorder;
    }

    public int getTextColor() {
        return colorText;
    }

    public int getFontColor() {
        return colorText;
    }

    public int getLabelColor() {
        return colorText;
    }

    public FileEntry getIcon() {
        return iconImage;
    }

    public FileEntry getImage() {
        return iconImage;
    }

    public FileEntry getFileEntry() {
        return iconImage;
    }

    /**
     * The row a badge is shown in; S marks the badge shown on its own in the speaker label.
     */
    public enum Type {
        PRIMARY,
        SECONDARY,
        S
    }

    public Type getType() {
        return typeName == null ? null : Type.valueOf(typeName);
    }

    public Type getPriority() {
        return getType();
    }

    public Type getSlot() {
        return getType();
    }

    public int getBadgeStyle() {
        return colorText;
    }
}
