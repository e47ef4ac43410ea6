/*
 * Runs the scheduling checks as a plain program, without JUnit: first the topological sorter
 * checks of three stages, then the constraint checks, then the random scheduler and verifier
 * checks, and last it prints the pass and fail tallies that Util keeps in static counters. The
 * booleans the check methods return are discarded here. The JUnit tests call the same methods and
 * assert on them instead.
 */
package lorriren;

import java.util.Random;

import lorriren.constraints.AbstractionTests;
import lorriren.constraints.MaxSpanConstraintTests;
import lorriren.constraints.MeetConstraintTests;
import lorriren.constraints.PrecedenceConstraintTests;
import lorriren.constraints.PrecedenceConstraintWithGapTests;
import lorriren.constraints.UnaryConstraintTests;
import lorriren.solvers.RandomSchedulerTests;
import lorriren.solvers.VerifierTests;

import testutil.Util;

/**
 * Runs the check suite and ends on the line "N passed, N failed".
 */
public class Main {

    public static void main(String[] args) {
        // Three packages each declare a class named TopologicalSorterTests, so each one is fully
        // qualified, and every instance runs the same three checks.
        lorriren.basictopologicalsort.TopologicalSorterTests basic = new lorriren.basictopologicalsort.TopologicalSorterTests();
        basic.testBruteForceSort();
        basic.testLinearTimeSort();
        basic.testSchedule();
        lorriren.factoredtopologicalsort.TopologicalSorterTests factored = new lorriren.factoredtopologicalsort.TopologicalSorterTests();
        factored.testBruteForceSort();
        factored.testLinearTimeSort();
        factored.testSchedule();
        lorriren.solvers.TopologicalSorterTests solvers = new lorriren.solvers.TopologicalSorterTests();
        solvers.testBruteForceSort();
        solvers.testLinearTimeSort();
        solvers.testSchedule();

        // The constraint checks come in two groups: kinds that implement Constraint directly run
        // three checks, and the binary kinds further down add extends, getFirst and getSecond
        // checks.
        AbstractionTests abstraction = new AbstractionTests();
        abstraction.testImplements();
        abstraction.testGetActivities();
        abstraction.testIsSatisfied();
        MaxSpanConstraintTests maxSpan = new MaxSpanConstraintTests();
        maxSpan.testImplements();
        maxSpan.testGetActivities();
        maxSpan.testIsSatisfied();
        UnaryConstraintTests unary = new UnaryConstraintTests();
        unary.testImplements();
        unary.testGetActivities();
        unary.testIsSatisfied();

        PrecedenceConstraintTests precedence = new PrecedenceConstraintTests();
        precedence.testExtends();
        precedence.testImplements();
        precedence.testGetActivities();
        precedence.testGetFirst();
        precedence.testGetSecond();
        precedence.testIsSatisfied();
        MeetConstraintTests meet = new MeetConstraintTests();
        meet.testExtends();
        meet.testImplements();
        meet.testGetActivities();
        meet.testGetFirst();
        meet.testGetSecond();
        meet.testIsSatisfied();
        PrecedenceConstraintWithGapTests gap = new PrecedenceConstraintWithGapTests();
        gap.testExtends();
        gap.testImplements();
        gap.testGetActivities();
        gap.testGetFirst();
        gap.testGetSecond();
        gap.testIsSatisfied();

        // new Random() is unseeded, so the dates drawn differ from run to run; RandomSchedulerTest
        // passes a fixed seed of 42 instead.
        new RandomSchedulerTests(new Random()).testGenerateSchedule();
        new VerifierTests().testUnsatisfied();

        // The counters only grow for the life of the process, so this must stay last; called
        // earlier, it would report only the counts gathered up to that point.
        System.out.println(Util.summary());
    }
}
