package app.sections4

/**
 * The data a [SectionBlock.DataBlock] builds its sections from.
 */
interface BlockData
