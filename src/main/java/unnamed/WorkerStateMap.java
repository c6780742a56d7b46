/*
 * Builds a table sized to the number of CoroutineScheduler worker states that turns each state's
 * ordinal into a case number from 1 to 5 for a switch; any state not listed keeps 0.
 */
package unnamed;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class WorkerStateMap {
   // Maps each worker state's ordinal to its switch case index
   public static final int[] $EnumSwitchMapping$0 = new int[CoroutineScheduler.WorkerState.values().length];

   static {
      // Indexing by ordinal keeps each state's case number fixed whatever order the enum declares
      // its states in.
      $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
      $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
      $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
      $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
      $EnumSwitchMapping$0[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
   }
}
