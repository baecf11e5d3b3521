// Stand-in for a push SDK (Getui) type that the recovered source names android.support.v4.app.t
// (it is not a support-library class): the owner a task reports to; no member of it is called.
package android.support.v4.app;

public interface t {
}
