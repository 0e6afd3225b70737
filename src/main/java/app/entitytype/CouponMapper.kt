/*
 * Maps the entity type "COUPON" to "PROMOTION"; any other value, null included, passes through
 * unchanged.
 */
package app.entitytype

fun mapCouponToPromotion(couponEntityTypeValue: String?): String? {
    return if (couponEntityTypeValue == "COUPON") {
        "PROMOTION"
    } else {
        couponEntityTypeValue
    }
}
