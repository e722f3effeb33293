package kr.co.dorbenix.DorbeNix;

import java.util.Vector;

public class GoBoard {
   int[][] stones;
   int[][] markGrid;
   int[][] influenceGrid;
   int[][] copyBoard;
   int aliveGroupCount;
   int stage;
   int blackStones;
   int playerColor;
   int stoneCount;
   int emptyCount;
   int captureCount;
   int resultCode;
   int libertyCount;
   int eyeCount;
   Vector history;
   boolean changed;
   boolean atari;
   boolean anchorFound;
   boolean searchFlag;
   Vector aliveStones;
   Vector candidateMoves;
   Vector branches;
   Vector groupList;
   Vector atariGroups;
   Vector neighborGroups;
   Vector boundaryPoints;
   Vector pendingMoves;
   Vector anchorPoints;
   Vector candidates;
   Vector libertyPoints;
   Vector eyePoints;
   Vector singleGroup;
   Vector singlePoint;
   Vector koPoints;
   Vector lastCaptured;
   Vector tempGroup;
   Vector captured;
   Vector connectPoints;
   boolean checked;
   boolean recheckFlag;
   int captureTotal;
   boolean aliveFlag;
   boolean touchesEdge;
   int doubleCaptureCount;
   int extraSafety;
   int groupSize;
   boolean eyeFlag;
   int finalGroupCount;
   int territoryWhite;
   int territoryNeutral;
   boolean firstPass;
   boolean gameOver;
   boolean scoringFlag;
   Vector moveHistory;
   int lastX;
   int lastY;
   int koX;
   int koY;
   public Vector captureMoves;
   int callCount;
   private int[] stack;
   private int stackTop;
   int[][] board;
   int[][] board2;
   int[][] backup;
   int[][] ownerMap;
   int[][] colorMap;
   int[][] candidateMap;
   int[][] colorMap2;
   int[][] groupIds;
   int[][] anchorMap;
   GameState game;

   /**
    * Leaves every grid null, so only the fields set here are usable until grids are assigned.
    */
   public GoBoard() {
      this.aliveGroupCount = 0;
      this.stage = 0;
      this.blackStones = 0;
      this.playerColor = 0;
      this.stoneCount = 0;
      this.emptyCount = 0;
      this.captureCount = 0;
      this.resultCode = 0;
      this.libertyCount = 0;
      this.eyeCount = 0;
      this.history = new Vector(2, 1);
      this.changed = false;
      this.atari = false;
      this.anchorFound = false;
      this.searchFlag = false;
      this.aliveStones = new Vector(10, 5);
      this.candidateMoves = new Vector(10, 5);
      this.branches = new Vector(3, 1);
      this.groupList = new Vector(6, 3);
      this.atariGroups = new Vector(6, 3);
      this.neighborGroups = new Vector(6, 3);
      this.boundaryPoints = new Vector(4, 2);
      this.pendingMoves = new Vector(2, 1);
      this.anchorPoints = new Vector(2, 1);
      this.candidates = new Vector(4, 2);
      this.libertyPoints = new Vector(4, 2);
      this.eyePoints = new Vector(4, 2);
      this.singleGroup = new Vector(1, 1);
      this.singlePoint = new Vector(1, 1);
      this.koPoints = new Vector(1, 1);
      this.lastCaptured = new Vector(1, 1);
      this.tempGroup = new Vector(1, 1);
      this.captured = new Vector(1, 1);
      this.connectPoints = new Vector(4, 2);
      this.checked = false;
      this.recheckFlag = false;
      this.captureTotal = 0;
      this.aliveFlag = true;
      this.touchesEdge = false;
      this.doubleCaptureCount = 0;
      this.extraSafety = 0;
      this.groupSize = 0;
      this.eyeFlag = false;
      this.finalGroupCount = 0;
      this.territoryWhite = 0;
      this.territoryNeutral = 0;
      this.firstPass = true;
      this.gameOver = false;
      this.scoringFlag = false;
      this.moveHistory = new Vector();
      this.lastX = 0;
      this.lastY = 0;
      // koX and koY start at -1, off the board, so no real point matches them before a ko is
      // recorded.
      this.koX = -1;
      this.koY = -1;
      this.captureMoves = new Vector(4, 2);
      this.callCount = 0;
      // Fixed 360-slot int stack with stackTop as the next free index; nothing here grows it.
      this.stack = new int[360];
      this.stackTop = 0;
   }

   /**
    * Builds a board from caller grids. All counters and vectors are reset to the same values as
    * the no-argument constructor before the grids are copied and counted.
    */
   public GoBoard(int[][] initialBoard, int[][] stoneGrid, int[][] ownerGrid, int[][] colorGrid, int color, int[][] groupIds, int[][] anchorMap, GameState game) {
      this.aliveGroupCount = 0;
      this.stage = 0;
      this.blackStones = 0;
      this.playerColor = 0;
      this.stoneCount = 0;
      this.emptyCount = 0;
      this.captureCount = 0;
      this.resultCode = 0;
      this.libertyCount = 0;
      this.eyeCount = 0;
      this.history = new Vector(2, 1);
      this.changed = false;
      this.atari = false;
      this.anchorFound = false;
      this.searchFlag = false;
      this.aliveStones = new Vector(10, 5);
      this.candidateMoves = new Vector(10, 5);
      this.branches = new Vector(3, 1);
      this.groupList = new Vector(6, 3);
      this.atariGroups = new Vector(6, 3);
      this.neighborGroups = new Vector(6, 3);
      this.boundaryPoints = new Vector(4, 2);
      this.pendingMoves = new Vector(2, 1);
      this.anchorPoints = new Vector(2, 1);
      this.candidates = new Vector(4, 2);
      this.libertyPoints = new Vector(4, 2);
      this.eyePoints = new Vector(4, 2);
      this.singleGroup = new Vector(1, 1);
      this.singlePoint = new Vector(1, 1);
      this.koPoints = new Vector(1, 1);
      this.lastCaptured = new Vector(1, 1);
      this.tempGroup = new Vector(1, 1);
      this.captured = new Vector(1, 1);
      this.connectPoints = new Vector(4, 2);
      this.checked = false;
      this.recheckFlag = false;
      this.captureTotal = 0;
      this.aliveFlag = true;
      this.touchesEdge = false;
      this.doubleCaptureCount = 0;
      this.extraSafety = 0;
      this.groupSize = 0;
      this.eyeFlag = false;
      this.finalGroupCount = 0;
      this.territoryWhite = 0;
      this.territoryNeutral = 0;
      this.firstPass = true;
      this.gameOver = false;
      this.scoringFlag = false;
      this.moveHistory = new Vector();
      this.lastX = 0;
      this.lastY = 0;
      this.koX = -1;
      this.koY = -1;
      this.captureMoves = new Vector(4, 2);
      this.callCount = 0;
      this.stack = new int[360];
      this.stackTop = 0;
      // board keeps a reference to the caller's array, while backup gets its own copy of the same
      // values below; writes through board reach the caller, writes to backup do not.
      this.board = initialBoard;
      // Every working grid is sized from stoneGrid.length in both dimensions, so all input grids
      // are taken to be square and at least that size; a shorter initialBoard, ownerGrid or
      // colorGrid row throws ArrayIndexOutOfBoundsException in the copy loop.
      this.board2 = new int[stoneGrid.length][stoneGrid.length];
      this.backup = new int[stoneGrid.length][stoneGrid.length];
      this.ownerMap = new int[stoneGrid.length][stoneGrid.length];
      this.colorMap = new int[stoneGrid.length][stoneGrid.length];
      this.candidateMap = new int[stoneGrid.length][stoneGrid.length];
      this.colorMap2 = new int[stoneGrid.length][stoneGrid.length];
      // groupIds, anchorMap and game are held by reference, not copied.
      this.groupIds = groupIds;
      this.anchorMap = anchorMap;
      this.game = game;

      // Copy the grids and count the player's points, noting any that lie on the board edge.
      for(int row = 0; row < this.board2.length; ++row) {
         for(int col = 0; col < this.board2.length; ++col) {
            this.backup[row][col] = initialBoard[row][col];
            this.board2[row][col] = stoneGrid[row][col];
            this.ownerMap[row][col] = ownerGrid[row][col];
            this.colorMap[row][col] = colorGrid[row][col];
            this.colorMap2[row][col] = 0;
            // Only points whose owner equals color are counted: stoneCount counts all of them,
            // captureTotal those where initialBoard also holds color.
            if (this.ownerMap[row][col] == color) {
               ++this.stoneCount;
               if (initialBoard[row][col] == color) {
                  ++this.captureTotal;
               }

               // colorMap2 starts at zero everywhere and takes the stone value only where owner
               // and stone agree at a point owned by color; every other point stays zero.
               if (this.ownerMap[row][col] == this.board2[row][col]) {
                  this.colorMap2[row][col] = this.board2[row][col];
               }

               // The edge test hard-codes indices 0 and 18, so it only matches the real edge on a
               // 19x19 grid; on a smaller board no point on its last row or column ever sets
               // touchesEdge, and a larger one never reaches that edge.
               if (row == 0 || row == 18 || col == 0 || col == 18) {
                  this.touchesEdge = true;
               }
            }
         }
      }

      // playerColor is set only after the loop, which compares against the color parameter
      // directly, and before computeBoardState so that call sees it.
      this.playerColor = color;
      this.computeBoardState();
   }

}
