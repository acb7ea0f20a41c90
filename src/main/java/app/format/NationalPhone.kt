package app.format

/** A phone number split into its region and national digits. */
data class NationalPhone(
    val region: PhoneRegion,
    val digits: String,
)
