/*
 * Record targeted by a pending restore or delete: path, name and buffer index.
 */
package unnamed;

final class QuarantineFragmentPendingAction
{
	String path;
	String name;
	int position;

	QuarantineFragmentPendingAction(QuarantineFragment fragment)
	{
	}
}
