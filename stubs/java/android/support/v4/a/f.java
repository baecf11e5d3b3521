// Stand-in for a push SDK (Getui) task interface that the recovered source names
// android.support.v4.a.f (it is not a support-library class): a task tells its type.
package android.support.v4.a;

public interface f {
	int getTaskType();
}
