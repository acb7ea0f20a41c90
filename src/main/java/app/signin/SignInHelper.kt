/*
 * The sign-in helper the email screen creates once and hands to the view model's password reset.
 * Its callers only create and pass it; nothing reads a member of it yet.
 */
package app.signin

class SignInHelper
