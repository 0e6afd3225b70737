package de.elmenex.messeapp.core.publictransport.model

/**
 * Kind of transport of a line, e.g. bus; typeName is the product name the transport API sends.
 * Without an icon name the cell shows the type name before the line.
 */
enum class ProductType(val typeName: String, val iconName: String? = null) {
    REGIONAL_TRAIN("RegionalTrains"),
    RAIL_REPLACEMENT_SERVICES("RailReplacementServices"),
    SUBWAY("Underground"),
    LIGHT_RAIL("LightRail"),
    COMMUNITY_BUS("CommunityBus"),
    BUS("Bus"),
    FERRY("Boat"),
    LONG_DISTANCE_TRAIN("LongDistanceTrains"),
    ON_DEMAND_SERVICE("OnDemandServices"),
    SUBURBAN_TRAIN("SuburbanTrains"),
    UNKNWON("")
}
