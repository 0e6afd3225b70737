/*
 * Takes no data and produces one button card with the given text, which runs the given code when
 * tapped.
 */
package app.sections4

import app.sections.ButtonCardModel

data class RunCodeButtonBlock(
    private var buttonText: String,
    private var block: () -> Unit // code to run when button tapped
) : SectionBlock.DataBlock<Nothing?>() {

    /**
     * The data is typed Nothing?, so it can only be null, and the card gets a null id.
     */
    override fun doCreateSections(data: Nothing?): List<ButtonCardModel> = listOf(ButtonCardModel(null, buttonText, block))

}
