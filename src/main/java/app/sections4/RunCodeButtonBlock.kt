package app.sections4

import app.sections.ButtonCardModel

data class RunCodeButtonBlock(
    private var buttonText: String,
    private var block: () -> Unit // code to run when button tapped
) : BlockBase<Void?>() {

    /**
     * Ignores data; always one button card, with null as its first argument.
     */
    override fun createItems(data: Void?): List<ButtonCardModel> = listOf(ButtonCardModel(null, buttonText, block))

}
