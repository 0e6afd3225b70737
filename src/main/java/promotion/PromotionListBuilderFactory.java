/*
 * Provider that builds a new PromotionListBuilder on each get, handing it the list provider it
 * uses. newInstance does the same without a factory instance.
 */
package promotion;

import javax.inject.Provider;

public final class PromotionListBuilderFactory implements Provider<PromotionListBuilder>
{
	private final Provider<PromotionList> promotionListProvider;

	public PromotionListBuilderFactory(Provider<PromotionList> promotionListProvider) {
		this.promotionListProvider = promotionListProvider;
	}

	@Override
	public PromotionListBuilder get() {
		return newInstance(promotionListProvider);
	}

	public static PromotionListBuilder newInstance(
			Provider<PromotionList> promotionListProvider) {
		return new PromotionListBuilder(promotionListProvider);
	}
}
