/*
 * A class with no fields or methods.
 */
package os.sdk.usersource.usersourcesdk.params;

public class AppsFlyerQueryParam {
}
