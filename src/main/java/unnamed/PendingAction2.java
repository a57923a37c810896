package unnamed;

/**
 * The row a restore or delete targets; position is its index in items5.
 */
final class PendingAction2
{
	String path;
	String name;
	int position;

	PendingAction2(QuarantineFragment fragment)
	{
	}
}
