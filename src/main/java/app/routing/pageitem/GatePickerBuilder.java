/*
 * Builder that fills a gate picker page item with a request code and an extras bundle holding the
 * topic date and the gate type.
 */
package app.routing.pageitem;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

public class GatePickerBuilder extends PageItemBuilder<GatePickerBuilder, GatePickerActivityIntent> {

	private int requestCode;
	private Bundle extras = new Bundle();

	@Inject
	GatePickerBuilder(Provider<GatePickerActivityIntent> pageProvider) {
		super(pageProvider);
	}

	@Override
	@NonNull
	public GatePickerActivityIntent getValue() {
		GatePickerActivityIntent intent = super.getValue();
		intent.setExtras(extras);
		// requestCode is 0 when setRequestCode was never called.
		intent.setRequestCode(requestCode);

		return intent;
	}

	public GatePickerBuilder setTopicDate(Date date) {
		// Stored as a Serializable under the key topicDate; a null date is stored as a null entry.
		extras.putSerializable("topicDate", date);
		return this;
	}

	public GatePickerBuilder setGateType(GatePickerActivityIntent.GateType gateType) {
		// Stored under the key gateType; the enum constant is serialized as is.
		extras.putSerializable("gateType", gateType);
		return this;
	}

	public GatePickerBuilder setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}
}
