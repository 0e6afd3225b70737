/*
 * Chained builder for SolrarixActivity pages. Its setters record the hall name, marked stand,
 * where-am-I stand and selected entry id. getValue copies them into the page's arguments after the
 * base builder creates the instance from the injected provider.
 */
package app.obrevo;

import actions.PageItemBuilder;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

public class SolrarixActivityBuilder extends PageItemBuilder<SolrarixActivityBuilder, SolrarixActivity> {

	private String hallName;
	private String markedStandName;
	private String categoryIds;
	private String whereAmIStandId;
	private String selectedGalbeZaId;

	@Inject
	SolrarixActivityBuilder(Provider<SolrarixActivity> p) {
		super(p);
	}

	/**
	 * Set hall name
	 *
	 * @param hallName hall name
	 * @return Builder for new {@link SolrarixActivity}
	 */
	public SolrarixActivityBuilder hallName(String hallName) {
		this.hallName = hallName;
		return this;
	}

	@Override
	@NotNull
	public SolrarixActivity getValue() {
		// Every call copies all fields, nulls included, except where the page's setters skip
		// values, such as an empty where-am-I id or a null category list.
		SolrarixActivity value = super.getValue();
		value.setHallName(hallName);
		value.setMarkedStandName(markedStandName);
		value.setCategoryIds(categoryIds);
		value.setWhereAmIStandId(whereAmIStandId);
		value.setSelectedGalbeZaId(selectedGalbeZaId);
		return value;
	}

	public SolrarixActivityBuilder whereAmIStandId(String whereAmIStandId) {
		this.whereAmIStandId = whereAmIStandId;
		return this;
	}

	public SolrarixActivityBuilder markedStandName(String markedStand) {
		this.markedStandName = markedStand;
		return this;
	}

	public SolrarixActivityBuilder selectedGalbeZaId(String selectedGalbeZaId) {
		this.selectedGalbeZaId = selectedGalbeZaId;
		return this;
	}
}
