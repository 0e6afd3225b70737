/*
 * Realm entity for a stored link, keyed by linkId, with a confirmed flag, a bitmask of attached
 * data sources and three match fields: prefix, host and path. The realmGet$ and realmSet$
 * accessors implement the Realm proxy interface, and a managed proxy subclass can override them,
 * so other code reads and writes through them rather than through the fields. The remaining
 * getters and setters are aliases over the match fields. Type and link type use prefix, title and
 * text share host, and url, target and link target share path.
 */
package dordator;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.dordator_RealmLinkRealmProxyInterface;

import repository.Entity;

public class RealmLink extends RealmObject implements Entity, dordator_RealmLinkRealmProxyInterface {

	@PrimaryKey
	String linkId;

	boolean confirmed;

	// bitmask of the data sources the link is attached to
	int bitmask;

	public String prefix;

	public String host;

	public String path;

	public RealmLink() {
		// Only a Realm proxy subclass has its object context injected; a plain new RealmLink stays
		// unmanaged.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public String getId() {
		// The entity id is the link id, which stays null until a link id is set.
		return realmGet$linkId();
	}

	@Override public String realmGet$linkId() {
		return linkId;
	}

	@Override public boolean realmGet$confirmed() {
		return confirmed;
	}

	@Override public int realmGet$bitmask() {
		return bitmask;
	}

	@Override public void realmSet$bitmask(int i) {
		bitmask = i;
	}

	@Override public void realmSet$confirmed(boolean b) {
		confirmed = b;
	}

	@Override public void realmSet$linkId(final String s) {
		linkId = s;
	}

	@Override public String realmGet$prefix() {
		return prefix;
	}

	@Override public void realmSet$prefix(final String s) {
		prefix = s;
	}

	@Override public String realmGet$host() {
		return host;
	}

	@Override public void realmSet$host(final String s) {
		host = s;
	}

	@Override public String realmGet$path() {
		return path;
	}

	@Override public void realmSet$path(final String s) {
		path = s;
	}

	public void setPrefix(final String s) {
		realmSet$prefix(s);
	}

	public void setHost(final String s) {
		realmSet$host(s);
	}

	public void setPath(final String s) {
		realmSet$path(s);
	}

	public String getType() {
		return realmGet$prefix();
	}

	public void setType(final String s) {
		realmSet$prefix(s);
	}

	public String getTitle() {
		return realmGet$host();
	}

	/**
	 * Writes host, the same field that setText writes, so title and text always hold the same
	 * value.
	 */
	public void setTitle(final String s) {
		realmSet$host(s);
	}

	public String getText() {
		return realmGet$host();
	}

	public void setText(final String s) {
		realmSet$host(s);
	}

	public String getUrl() {
		return realmGet$path();
	}

	public void setUrl(final String s) {
		realmSet$path(s);
	}

	/**
	 * Writes path, the same field as setUrl, so setting a target also replaces the url.
	 */
	public void setTarget(final String s) {
		realmSet$path(s);
	}

	public String getLinkType() {
		return realmGet$prefix();
	}

	public String getLinkTarget() {
		return realmGet$path();
	}
}
