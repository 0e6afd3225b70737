package detail;

import androidx.annotation.Nullable;

import de.elmenex.messeapp.core.tools.ActionType;

import io.realm.RealmObject;

/**
 * One item of a detail section: a BUTTON (title, subtitle and an action with its target), an
 * OPTION (the action names a page feature: "share", "calendar", "favorite") or an ENTITY.
 */
public class DetailItem extends RealmObject {

	public enum ItemType {
		BUTTON, OPTION, ENTITY
	}

	/**
	 * the name of the ItemType
	 */
	public String itemTypeName;
	@Nullable
	public String title;
	@Nullable
	public String subtitle;
	/**
	 * the enum name of the ActionType ("STAND_LINK")
	 */
	@Nullable
	public String actionTypeName;
	@Nullable
	public String actionParam;
	@Nullable
	public String action;

	public ItemType getItemType() {
		return ItemType.valueOf(itemTypeName);
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public ActionType getActionType() {
		return actionTypeName == null ? null : ActionType.valueOf(actionTypeName);
	}

	public String getTarget() {
		return actionParam;
	}

	public String getAction() {
		return action;
	}
}
