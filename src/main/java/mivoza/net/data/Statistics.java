/*
 * Counts per-round events for the bot, such as skipped turns, gun hits and misses, errors and
 * warnings, through small increment methods called from elsewhere. At the end of a round the print
 * method reads the bot's time, round count and opponent count, writes accuracy, skipped-turn share
 * and warning and error totals to the bot's output, then resets every counter so the next round
 * starts from zero.
 */
package mivoza.net.data;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.util.DaveString;

import java.io.Serializable;

public class Statistics implements Serializable {
	AbstractAdvancedBot me;
	EnvironmentInterface environment;

	/**
	 * Kept as doubles so the percentage divisions in the print method use floating-point
	 * arithmetic rather than integer division.
	 */
	double numOpponents;
	double numRounds;
	double skippedTurns;
	long errors = 0;
	long warnings = 0;

	double movementCollisionsWithRobots;
	double movementCollisionsWithWalls;
	double movementCollisionsWithBullets;

	double gunShotsFired;
	double gunHits;
	double gunMisses;

	double radarScannedRobotEvents;

	public Statistics(AbstractAdvancedBot myBot, EnvironmentInterface myEnvironment) {
		this.me = myBot;
		this.environment = myEnvironment;
	}

	public void skippedTurn() { this.skippedTurns++; }
	public void bulletHit() { this.gunHits++; }
	public void bulletMiss() { this.gunMisses++; }
	public void addError() { this.errors++; }
	public void addWarning() { this.warnings++; }
	/**
	 * Cleared by reset, so these report only warnings or errors counted since the last
	 * end-of-round print.
	 */
	public boolean warningsHaveOccured() { if(this.warnings != 0) return true; else return false; }
	public boolean errorsHaveOccured() { if (this.errors != 0) return true; else return false; }

	public void printEndOfRoundStatistics() {
		// Calculate Totals
		double turns = me.getTime();
		numRounds = me.getNumRounds();
		numOpponents =  me.getOthers();

		// Round Information
		//------------------
		me.out.println( "\nStatistics at end of round " + me.getRoundNum());
		me.out.println( "-=-=-=-=-=-=-=-=-=-=-=-=-=-=-"   );

		// Accuracy
		//---------
		me.out.print  ( "Accuracy: " + gunHits + "/" + (gunHits + gunMisses));
		// Hits over hits plus misses, times 100; for example 3 hits and 9 misses prints 3.0/12.0
		// and gives 25 before formatting.
		me.out.println( " (" + (DaveString.formatDouble(100 * gunHits / (gunHits + gunMisses))) + "%)" );

		// Skipped turns
		//--------------
		me.out.print  ( "Skipped Turns: " + skippedTurns + "/" + turns);
		me.out.println( " (" + (DaveString.formatDouble(100 * skippedTurns / turns))  + "%)" );

		// Warnings and Errors
		//--------------------
		me.out.println( "There " + ((warnings == 1)?"was ":"were ") + warnings + " warning" + ((warnings==1)?"":"s") +
				" and " + errors + " error" + ((errors==1)?"":"s") + " during this round");

		// Where to see warnings and errors
		if (errors + warnings > 0)
			me.out.println("See file \"ERRORS.LOG\" for details.");

		// Blank Line
		//-----------
		me.out.println();
		
		// Reset the local statistics after printing
		// this round's information
		this.reset();
	}

	/**
	 * Zeroes every counter, including the round and opponent totals the print method has just
	 * read.
	 */
	public void reset() {
		this.numOpponents = 0;
		this.numRounds = 0;
		this.skippedTurns = 0;

		this.movementCollisionsWithRobots = 0;
		this.movementCollisionsWithWalls = 0;
		this.movementCollisionsWithBullets = 0;

		this.gunShotsFired = 0;
		this.gunHits = 0;
		this.gunMisses = 0;

		this.radarScannedRobotEvents = 0;
		
		this.errors = 0;
		this.warnings = 0;
	}
}
