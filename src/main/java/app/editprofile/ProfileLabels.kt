package app.editprofile

/**
 * The visibility rule of every editable profile field for one event; a field not given keeps the
 * default of its rule.
 */
data class ProfileLabels(
    val jobTitle: VisibilityRule.JobTitle = VisibilityRule.JobTitle(),
    val company: VisibilityRule.Company = VisibilityRule.Company(),
    val infoText: VisibilityRule.InfoText = VisibilityRule.InfoText(),
    val backgroundPicture: VisibilityRule.BackgroundPicture = VisibilityRule.BackgroundPicture(),
    val preferredLanguages: VisibilityRule.PreferredLanguages = VisibilityRule.PreferredLanguages(),
    val phone: VisibilityRule.Phone = VisibilityRule.Phone(),
    val street: VisibilityRule.Street = VisibilityRule.Street(),
    val areaCode: VisibilityRule.AreaCode = VisibilityRule.AreaCode(),
    val city: VisibilityRule.City = VisibilityRule.City(),
    val country: VisibilityRule.Country = VisibilityRule.Country(),
    val facebook: VisibilityRule.Facebook = VisibilityRule.Facebook(),
    val twitter: VisibilityRule.Twitter = VisibilityRule.Twitter(),
    val instagram: VisibilityRule.Instagram = VisibilityRule.Instagram(),
    val xing: VisibilityRule.Xing = VisibilityRule.Xing(),
    val linkedIn: VisibilityRule.LinkedIn = VisibilityRule.LinkedIn(),
    val youtube: VisibilityRule.Youtube = VisibilityRule.Youtube(),
    val pinterest: VisibilityRule.Pinterest = VisibilityRule.Pinterest(),
    val tiktok: VisibilityRule.Tiktok = VisibilityRule.Tiktok(),
    val interests: VisibilityRule.Interests = VisibilityRule.Interests(),
    val userQuestions: VisibilityRule.UserQuestions = VisibilityRule.UserQuestions(),
    val favorites: VisibilityRule.Favorites = VisibilityRule.Favorites(),
    val persona: VisibilityRule.Persona = VisibilityRule.Persona(),
)
