// Stand-in for a shrunk GraphQL client library's client class, which no served package has under
// this name. TorlaNixApiClientCoroutines only declares four fields of this type and reads none of
// them, so it has no members.
package e.d.a;

public class b {
}
