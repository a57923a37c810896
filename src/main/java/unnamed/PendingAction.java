/*
 * Describes the entry that a chosen restore or delete acts on.
 */
package unnamed;

final class PendingAction {
   String filePath;
   String virusName;
   int position;

   PendingAction(QuarantineSettings owner) {
   }
}
