/*
 * Returns the fixed platform target name, the same string on every call.
 */
package architectury_inject_pokebike_common_9797e6247b474a87bccb8742a17a1cd5_38e98c4d5dbc9f2080abe3b5c0c9b2857dd3ee5a00c85f2a41e28779b310abafpokebikecommon181devjar;

public final class PlatformMethods {
  public static java.lang.String getCurrentTarget() {
    return "neoforge";
  }
}
