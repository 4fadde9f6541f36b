/*
 * Draws one frame and routes key presses according to the numeric screen state kept in GameState,
 * and also runs the setup sequences for a new game, a started game and the title screen. State
 * 8000, or any stored suspended state, takes over both painting and input with a pause screen that
 * only '*' leaves. World states update their actors, draw the map background and then call
 * layoutAndDraw. layoutAndDraw gives every visible object a draw row from its y position and
 * paints the rows in ascending order, so objects lower on screen cover those above them. setState
 * records the state being left, switches battle mode and the command bar, and picks music, while
 * the shared GameState.keyUnlocked flag stops key handlers from running while another one is still
 * in progress.
 */
package pritalix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/** Game canvas class - responsible for game rendering and input handling */
public class GameCanvas extends EngineBase {
  /**
   * Begins and ends every frame, presents the pause screen directly, maps screen points and has
   * its view reset by resetView.
   */
  UiPainter uiPainter;

  /**
   * Fixed to a 240 by 320 area whatever the real screen size. It is painted and given keys in
   * state 1, and it is handed to the menu in state 3.
   */
  Renderer renderer;

  int ticks = 0;

  // Sprite slot system
  public int slotCount = 8;
  /**
   * Number of draw rows; rowUsed has exactly this many entries, so a computed row that reaches
   * this value is stored as the value itself and never used as an index.
   */
  public int maxRows = 120;
  /**
   * Pixel height of one draw row. An object's row is 1 + y / cellHeight, so with 6 pixels and 120
   * rows only y values up to 713 get a row below the limit.
   */
  public int cellHeight = 6;
  /**
   * Cleared by layoutAndDraw while the overlay reports it is blocking, and set again by
   * resetState. handleKey and updateHold ignore every key while it is false.
   */
  public boolean ready;
  /**
   * Reset at the start of the row pass in layoutAndDraw and raised once for each row that is
   * actually painted.
   */
  public int visibleCount;
  /**
   * While it is 1, the next accepted key sets it to 2 and switches to the black screen of state 32
   * instead of being dispatched.
   */
  public int subPhase = 0;
  /**
   * Marker type per slot, copied from the tile value; -1 marks an empty slot, and both passes of
   * layoutAndDraw skip such slots.
   */
  public int[] slotTypes = new int[slotCount];
  /**
   * Screen x of each marker: tile column times 16, plus offsetX, plus 8.
   */
  public int[] slotX = new int[slotCount];
  /**
   * Screen y of each marker, offsetY already included; it decides both the marker's draw row and
   * the pixel line it is drawn on.
   */
  public int[] slotY = new int[slotCount];
  /**
   * Draw row of each marker, worked out again each frame from slotY.
   */
  public int[] slotRow = new int[slotCount];
  /**
   * Number of slots filled during the current tile scan; once it reaches slotCount, further marked
   * tiles get no slot.
   */
  public int slotIndex = 0;
  /**
   * Advances once per layoutAndDraw call through 0 to 11 and drives the up and down bob in
   * drawSlotSprite.
   */
  public int animPhase;
  /**
   * One flag per draw row: 1 means something is in that row and the row must be painted.
   * layoutAndDraw rebuilds the whole array each frame.
   */
  public int[] rowUsed = new int[maxRows];

  public GameCanvas() {
    // Create UiPainter instance
    uiPainter = new UiPainter();
    // The size is a fixed 240 by 320, independent of GameState.screenWidth and screenHeight.
    renderer = new Renderer(240, 320);
  }

  /**
   * Paints one frame for the current state. The pause screen is checked first and presents its own
   * frame; every other state goes through the switch and only ends the frame, then sets
   * frameReady.
   */
  public void paintFrame(int width, int height) {
    // The Graphics returned here is stored in GameState so that every painter called below draws
    // into the same frame.
    GameState.graphics = uiPainter.beginFrame(width, height, GameState.graphics);

    // Paint the pause screen
    if (GameState.state == 8000 || GameState.suspendedState != -1) {
      // The pause screen wins over every other state and is checked before running, so it is drawn
      // even while the game is not running.
      GameState.graphics.setColor(0x000000);
      GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      GameState.graphics.setColor(0xFFFFFF);
      // Font arguments are the MIDP face, style and size codes: system face, bold, large.
      GameState.graphics.setFont(Font.getFont(0, 1, 16));
      // Centred text: x is (screenWidth minus text width) / 2 and y is (screenHeight minus font
      // height) / 2; a 240 pixel screen with 120 pixel text gives x 60. Anchor 0 is treated as top
      // left by MIDP.
      GameState.graphics.drawString("按'*'键继续游戏", (GameState.screenWidth - GameState.graphics.getFont().stringWidth("按'*'键继续游戏")) / 2,
      (GameState.screenHeight - GameState.graphics.getFont().getHeight()) / 2, 0);
      // Puts the system plain medium font back so later drawing does not inherit the large bold
      // one.
      GameState.graphics.setFont(Font.getFont(0, 0, 8));
      GameState.graphics = uiPainter.endFrame(GameState.graphics);
      // Only the pause path presents the frame here, and it returns before frameReady is set.
      uiPainter.present(GameState.graphics);
      return;
    }

    // Nothing is drawn and frameReady is left as it was while the game is not running.
    if (!GameState.running)
      return;

    // Paint screen for current state
    switch (GameState.state) {
      case 0:
        // State 0 only shows the loading screen.
        GameServices.statusMenu.drawLoading();
        break;
      case 1:
        renderer.paint(GameState.graphics);
        break;
      case 2:
        // States 2 and 3 both need a title screen object; startGame sets it to null and startTitle
        // builds a new one.
        GameServices.titleScreen.paint();
        break;
      case 3:
        GameServices.titleScreen.paint();
        GameServices.menu.paint(renderer);
        break;
      case 4:
        // Every world state draws in the same order: updates first, then the map background, the
        // depth sorted rows, drops and finally the state's own menu or panel on top. Updating
        // first means the rows use this frame's positions.
        GameServices.player.update();
        GameServices.map.drawBackground();
        layoutAndDraw();
        GameServices.drops.draw();
        GameServices.menu.paintMap();
        break;
      case 6:
      case 7:
      case 8:
        GameServices.player.update();
        // States 6, 7 and 8 also move NPCs and projectiles, so the world keeps running behind the
        // map menu.
        GameServices.npcManager.update();
        GameServices.projectileManager.update();
        GameServices.map.drawBackground();
        layoutAndDraw();
        GameServices.drops.draw();
        GameServices.mapMenu.paint();
        break;
      case 9:
        GameServices.player.update();
        GameServices.projectileManager.update();
        GameServices.map.drawBackground();
        layoutAndDraw();
        GameServices.drops.draw();
        GameServices.mapEvent.paint();
        break;
      case 10:
        // The battle state runs updateBattle before the usual updates, so battle logic acts before
        // actors move.
        GameServices.npcManager.updateBattle();
        GameServices.player.update();
        GameServices.npcManager.update();
        GameServices.projectileManager.update();
        GameServices.map.drawBackground();
        layoutAndDraw();
        GameServices.drops.draw();
        GameServices.battle.paint();
        break;
      case 11:
        GameServices.map.drawBackground();
        layoutAndDraw();
        GameServices.drops.draw();
        GameServices.menu.paintNpc();
        break;
      case 14:
        // Status pages up to 8 keep NPCs and projectiles moving behind the menu; higher pages
        // freeze them. The player is not updated in this state.
        if (GameState.statusPage <= 8) {
          GameServices.npcManager.update();
          GameServices.projectileManager.update();
        }
        GameServices.map.drawBackground();
        layoutAndDraw();
        GameServices.drops.draw();
        GameServices.statusMenu.paint();
        break;
      case 17:
        // State 17 updates the world like a menu state but draws nothing on top of it.
        GameServices.player.update();
        GameServices.projectileManager.update();
        GameServices.map.drawBackground();
        layoutAndDraw();
        GameServices.drops.draw();
        break;
      case 22:
        GameServices.player.update();
        GameServices.projectileManager.update();
        GameServices.map.drawBackground();
        layoutAndDraw();
        GameServices.drops.draw();
        GameServices.overlay.paintEvent();
        break;
      case 23:
        GameServices.map.drawBackground();
        layoutAndDraw();
        GameServices.drops.draw();
        break;
      case 28:
      case 30:
        // States 28 to 30 draw only the background and the rows, with no drops and no updates.
        GameServices.map.drawBackground();
        layoutAndDraw();
        break;
      case 29:
        GameServices.map.drawBackground();
        layoutAndDraw();
        break;
      case 32:
      case 31:
        // States 31 and 32 show only a black screen; state 32 is what handleKey switches to when
        // subPhase is 1.
        GameServices.painter.setColor(0, 0, 0);
        GameServices
            .painter
            .fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        break;
      case 9999: // 动画
        // Credits screen: it clears to black, then draws every part at a y that counts down as the
        // scroll counters grow, so each part starts below the bottom edge and moves up one pixel
        // per frame.
        GameServices.painter.setColor(0, 0, 0);
        GameServices
            .painter
            .fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

        GameServices.painter.setColor(0xFF,  0xFF,  0xFF);
        // Ending credits scroll by growing creditsScroll until the text reaches 30 pixels from the
        // top, then textScroll, then iconScroll, then thanksScroll; creditsDone is set last and
        // allows the key press to leave.
        GameState.graphics.drawImage(GameCanvas2.logoImage, 0, GameState.screenHeight-GameCanvas2.creditsScroll-GameCanvas2.iconScroll, 0);
        GameState.graphics.setClip(0, GameState.screenHeight / 2 + 10, GameState.screenWidth, GameState.screenHeight);
        // The story paragraph starts logo height plus 80 pixels below the bottom edge. It moves
        // with both creditsScroll and textScroll, so it keeps rising after the logo stops.
        GameServices.textBox.drawWrapped(10, GameState.screenHeight+70+GameCanvas2.logoImage.getHeight() + 10-GameCanvas2.creditsScroll-GameCanvas2.textScroll, 14, "北部军修奇·皮斯特的英勇无畏与卓越表现得到了军队与人民的认可与赞许。在宴会上击倒神秘刺客拯救总理维迦更使得修奇深受国家内阁的信任与赏识。事后，修奇被国家赋予“纳卡尔神风武士”的称号，而人们却更喜欢叫他“风之骑士”。" .toCharArray(),18,0,5,0);
        // The three closing lines use the same base as the paragraph plus fixed gaps, so they
        // scroll as one block with it.
        ResourceManager.getInstance().drawText(GameState.graphics, "不过 ，这一切都好像在神秘女子姬莉叶的",10,GameState.screenHeight+70+90+70+70+GameCanvas2.logoImage.getHeight() + 10-GameCanvas2.creditsScroll-GameCanvas2.textScroll,0);
        ResourceManager.getInstance().drawText(GameState.graphics, "计划与掌握之中 …",10,GameState.screenHeight+70+70+90+14+70+GameCanvas2.logoImage.getHeight() + 10-GameCanvas2.creditsScroll-GameCanvas2.textScroll,0);
        ResourceManager.getInstance().drawText(GameState.graphics, "那么 ，谁又将会是她下一步棋的棋子呢？",10,GameState.screenHeight+70+90+100+70+70+70+GameCanvas2.logoImage.getHeight() + 10-GameCanvas2.creditsScroll-GameCanvas2.textScroll,0);

        GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // The icon carries iconScroll as well, so it keeps rising after the text block has
        // stopped.
        GameState.graphics.drawImage(
        GameCanvas2.iconImage,
            GameState.screenWidth / 2 - GameCanvas2.iconImage.getWidth() / 2,
            GameState.screenHeight+70+90+100+70+70+170+70+GameCanvas2.logoImage.getHeight() + 10-GameCanvas2.creditsScroll-GameCanvas2.textScroll-GameCanvas2.iconScroll,
            0);

        GameState.graphics.setColor(0xFFF6);
        // Both closing lines begin at the bottom edge and rise only with thanksScroll; the second
        // line sits 80 pixels below the first.
        GameState.graphics.drawString("恭喜通关!",
            (GameState.screenWidth - GameState.graphics.getFont().stringWidth("恭喜通关!")) / 2,
            GameState.screenHeight-GameCanvas2.thanksScroll,
            0);
        GameState.graphics.setColor(0xFFFFFF);
        GameState.graphics.drawString("谢谢您的支持!",
            (GameState.screenWidth - GameState.graphics.getFont().stringWidth("谢谢您的支持!")) / 2,
            (GameState.screenHeight-GameCanvas2.thanksScroll) + 30 + 50,
            0);
        // creditsScroll is clamped to screenHeight - 30 once reached, so the logo and text stop
        // moving up at that point.
        if(GameState.screenHeight - GameCanvas2.creditsScroll > 30) {
          // One pixel per painted frame, so the scroll speed follows the frame rate.
          GameCanvas2.creditsScroll++;
        }
        else {
          GameCanvas2.creditsScroll = GameState.screenHeight - 30;
          // textScroll grows until the icon's top is higher than 10 pixels above the point where
          // the whole icon fits on screen. iconScroll then runs until it passes 220 and
          // thanksScroll until it passes 170, after which creditsDone is set.
          if(GameState.screenHeight+70+90+100+70+70+170+70+GameCanvas2.logoImage.getHeight() + 10-GameCanvas2.creditsScroll-GameCanvas2.textScroll < GameState.screenHeight-GameCanvas2.iconImage.getHeight()-10) {
            if(GameCanvas2.iconScroll > 220) {
              if(GameCanvas2.thanksScroll > 170) {
                GameCanvas2.creditsDone = true;
              }
              else {
                GameCanvas2.thanksScroll++;
              }
            }
            else {
              GameCanvas2.iconScroll++;
            }
          }
          else {
            GameCanvas2.textScroll++;
          }
        }
        break;
      default:
        break;
    }

    // Finish the frame
    GameState.graphics = uiPainter.endFrame(GameState.graphics);
    // Tells handleKey that at least one frame has finished. This path ends the frame without
    // calling present.
    GameState.frameReady = true;
  }

  /**
   * Handles one key press: the pause screen first, then the ready, input, frame and lock gates,
   * then the current state's handler. keyUnlocked is cleared during dispatch and restored
   * afterwards.
   */
  public void handleKey(int keyCode) {
    // While paused, every key is swallowed. '*' acts only when a suspended state is stored: state
    // 8000 is replaced by that state, any other state is kept, and the stored state is cleared.
    if (GameState.state == 8000 || GameState.suspendedState != -1) {
      // '*' leaves the pause screen
      if (keyCode == Canvas.KEY_STAR && GameState.suspendedState != -1) {
        if (GameState.state == 8000) {
          GameState.state = GameState.suspendedState;
        }
        GameState.suspendedState = -1;
        // The save manager is resumed once, unless the game is back in state 1.
        if (GameState.state != 1 && !SaveManager.resumed) {
          SaveManager.resume();
        }
      }
      return;
    }

    // Keys are dropped before the first finished frame, while input is switched off, or while the
    // overlay holds ready at false.
    if (!ready || !GameState.inputEnabled || !GameState.frameReady)
      return;
    if (!GameState.keyUnlocked)
      return;

    // Cleared during dispatch so that a handler which calls back into handleKey or updateHold
    // returns at once; it is set again at the end.
    GameState.keyUnlocked = false;

    // This branch returns early, so it must restore keyUnlocked itself.
    if (subPhase == 1) {
      subPhase = 2;
      GameState.state = 32;
      GameState.keyUnlocked = true;
      return;
    }

    switch (GameState.state) {
      case 1:
        renderer.handleKey(keyCode);
        break;
      case 2:
        GameServices.titleScreen.handleKey(keyCode);
        break;
      case 3:
        GameServices.menu.handleKey(keyCode, renderer);
        break;
      case 4:
        GameServices.menu.handleMapKey(keyCode);
        break;
      case 7:
      GameServices.mapMenu.handleMenuKey(keyCode);
        break;
      case 8:
        GameServices.mapMenu.handleItemKey(keyCode);
        break;
      case 6:
        // This storyStep, eventMode and eventStep test matches the one in updateHold, so the
        // scripted steps of state 6 give the player both presses and holds.
        if (GameState.storyStep == 3 && GameState.eventMode == 1
            && (GameState.eventStep == 15 || GameState.eventStep == 17 || GameState.eventStep == 19)) {
          GameServices.player.handleKey(keyCode);
        }
        else {
        GameServices.mapMenu.handleScrollKey(keyCode);
        }
        break;
      case 17:
        GameServices.player.handleKey(keyCode);
        break;
      case 9:
        GameServices.mapEvent.handleKey(keyCode);
        break;
      case 11:
        // Only key code -7 leaves state 11. It clears dialogIndex and goes back through setState,
        // so battle, command bar and music are set again for the restored state.
        if (keyCode == -7) {
          GameState.dialogIndex = 0;
          setState(GameState.previousState);
        }
        break;
      case 22:
        GameServices.overlay.handleKey(keyCode);
        break;
      case 10:
        GameServices.player.handleKey(keyCode);
        break;
      case 14:
        GameServices.statusMenu.handleKey(keyCode);
        break;
      // Until creditsDone is set, keys on the credits screen do nothing.
      case 9999:
        // The title menu is made again: a new game has dropped the title screen.
        if(GameCanvas2.creditsDone)
          startTitle();
        break;
      default:
        break;
    }
    // Reached by every path that gets past the gates except the subPhase branch, which restores
    // the flag itself.
    GameState.keyUnlocked = true;
  }

  /**
   * Held key handling. It uses the same ready, input and lock gates as handleKey but does not
   * check frameReady or the pause screen. The key code is ignored; only sceneType 1 in states 10
   * and 17, or in the scripted steps of state 6, calls handleHold(0).
   */
  public void updateHold(int keyCode) {
    if (!ready || !GameState.inputEnabled)
      return;
    if (!GameState.keyUnlocked)
      return;

    // Takes the same lock as handleKey, so a hold never runs inside a key dispatch.
    GameState.keyUnlocked = false;

    switch (GameState.state) {
      case 6:
        if (GameState.storyStep == 3 && GameState.eventMode == 1
            && (GameState.eventStep == 15 || GameState.eventStep == 17
                || GameState.eventStep == 19)) {
          if (GameState.sceneType == 1) {
            GameServices.player.handleHold(0);
          }
        }
        break;
      case 10:
      case 17:
        if (GameState.sceneType == 1) {
          GameServices.player.handleHold(0);
        }
        break;
      default:
        break;
    }
    GameState.keyUnlocked = true;
  }

  /**
   * Map a screen point through the current view transform.
   * 
   * @param px
   *          screen x
   * @param py
   *          screen y
   */
  public int mapPixel(int px, int py) {
    // Passes the point straight to uiPainter and returns its result unchanged.
    return uiPainter.mapPoint(px, py);
  }

  /**
   * Reset the view transformation and run the hold handler once.
   */
  public void resetView(int x, int y) {
    // Resets uiPainter's view; the x and y arguments are not used. updateHold ignores its key
    // code, so 0 only satisfies the signature.
    uiPainter.reset();
    updateHold(0);
  }

  public void newGame() {
    // Screens 220 pixels wide or narrower get a frame delay of 20, larger ones 5.
    if (GameState.screenWidth <= 220) {
      // Frame delay
      GameState.frameDelay = 20;
    } else {
      GameState.frameDelay = 5;
    }
    // Setting -1 first means setState(1) at the end leaves previousState at -1, because setState
    // only records states above 0.
    GameState.state = -1;
    GameState.previousState = -1;

    GameServices.statusMenu.init();
    // The save store is opened before load. If load reports failure, the defaults below are
    // written and stored at once, so the next start finds saved options.
    GameServices.save.open();
    if (!GameServices.save.load()) {
      // Defaults when nothing was loaded
      for (int i = 0; i < 11; i++) {
        // All 11 options start at 0 before four are set: option 7 = 2 selects draw mode 13 in
        // layoutAndDraw, and option 8 = 1 turns on the overlap test for units in front of the
        // player.
        GameState.options[i] = 0;
      }
      GameState.options[5] = 4;
      GameState.options[7] = 2;
      GameState.options[8] = 1;
      GameState.options[9] = 2;
      GameState.optionCursor = 0;
      for (int i = 0; i < 3; i++) {
        GameState.optionFlags[i] = 0;
      }
      GameServices.save.store();
    }
    GameServices.sound.reset();

    GameState.level = 0;
    // overlay.init runs before resetState, which calls overlay.reset again after it.
    GameServices.overlay.init();
    resetState();
    // Ends on state 1, which paints and handles keys through renderer.
    setState(1);
  }

  /**
   * Builds and paints the depth sorted world layer. Marked tiles fill up to slotCount marker
   * slots; units, projectiles, NPCs, markers and the player each get a draw row; then the rows are
   * painted from 0 upward, with the overlay panels and status text drawn last.
   */
  public void layoutAndDraw() {
    int colorMode;
    // Draw mode from option 7: 2 gives 13, 1 gives 15, anything else 14. It is the last drawRegion
    // argument for marked tiles and most effect sprites.
    if (GameState.options[7] == 2) {
      colorMode = 13;
    } else if (GameState.options[7] == 1) {
      colorMode = 15;
    } else {
      colorMode = 14;
    }

    // During these scene frames only the overlay top is drawn: ready is not touched, and rows,
    // slots and animPhase are not updated.
    if (GameState.sceneType == 20 && GameState.sceneFrame >= 21 && GameState.sceneFrame <= 32
        || GameState.sceneType == 31 && GameState.sceneFrame >= 10 && GameState.sceneFrame <= 44) {
      GameServices.overlay.drawTop();
      return;
    }

    GameServices.overlay.prepare();

    // Input stays off for every frame in which the overlay blocks; layoutAndDraw is the only place
    // in this class that clears ready.
    if (GameServices.overlay.isBlocking()) {
      ready = false;
    } else {
      ready = true;
    }

    for (int i = 0; i < maxRows; i++) {
      // Every row flag is cleared before new rows are marked; rows 0 and 1 are then set, so
      // overlay objects, marked tiles and items are drawn each frame.
      rowUsed[i] = 0;
    }

    rowUsed[0] = 1;
    rowUsed[1] = 1;

    // Rows are set to 0 before they are worked out again; entries skipped later because their type
    // is -1 keep 0.
    GameState.playerRow = 0;

    for (int i = 0; i < GameState.projectileCount; i++) {
      GameState.projectiles[i].row = 0;
    }
    for (int i = 0; i < GameState.npcCount; i++) {
      GameState.npcs[i].row = 0;
    }
    for (int i = 0; i < slotCount; i++) {
      // Every slot is emptied, so markers from tiles that are filtered out this frame disappear.
      slotTypes[i] = -1;
      slotX[i] = 0;
      slotY[i] = 0;
      slotRow[i] = 0;
    }

    visibleCount = 0;
    slotIndex = 0;
    // Scans the tile grid row by row using index w0 + h0 * mapCols; only values above 1 count as
    // marked tiles.
    for (int h0 = 0; h0 < GameState.mapRows; h0++) {
      for (int w0 = 0; w0 < GameState.mapCols; w0++) {
        if (GameState.tiles[w0 + h0 * GameState.mapCols] <= 1)
          continue;
        // A full slot table skips the remaining tiles but the scan goes on, so tiles past the
        // first slotCount marked ones get no marker.
        if (slotIndex >= slotCount)
          continue;
        // In party mode 1 the inner loop stops at the first marked tile of each map row, so no
        // slot is ever filled.
        if (GameState.partyMode == 1)
          break;

        // This list of story step and map pairs is repeated in the row 0 tile pass; both lists
        // must stay the same, or a tile could show a marker without its tile picture, or the other
        // way round.
        if (GameState.storyStep < 88 && GameState.mapId == 87
            && (w0 + h0 * GameState.mapCols == 147 || w0 + h0 * GameState.mapCols == 154))
          continue;
        // 地图判定
        if (GameState.storyStep == 6 && GameState.mapId == 11)
          continue;
        if (GameState.storyStep == 19 && GameState.mapId == 11)
          continue;
        if (GameState.storyStep == 31 && GameState.mapId == 29)
          continue;
        if (GameState.storyStep == 37 && GameState.mapId == 38)
          continue;
        if (GameState.storyStep == 52 && GameState.mapId == 60)
          continue;
        if (GameState.mapId == 183 && GameState.storyStep == 59)
          continue;
        if (GameState.storyStep == 67 && GameState.mapId == 115)
          continue;
        if (GameState.storyStep == 74 && GameState.mapId == 81)
          continue;
        if (GameState.storyStep == 77 && GameState.mapId == 49)
          continue;
        if (GameState.storyStep == 82 && GameState.mapId == 141)
          continue;
        if (GameState.storyStep == 86 && GameState.mapId == 98)
          continue;
        if (GameState.storyStep == 92 && GameState.mapId == 151)
          continue;
        if (GameState.storyStep == 95 && GameState.mapId == 141)
          continue;
        if (GameState.storyStep == 98 && GameState.mapId == 81)
          continue;
        if (GameState.storyStep == 102 && GameState.mapId == 151)
          continue;
        // These two checks hide one tile index on maps 29 and 42 while the named quest flags are
        // still 0.
        if (GameState.questFlags[56] == 0 && GameState.questFlags[59] == 0 && GameState.mapId == 29 && w0 + h0 * GameState.mapCols == 238)
          continue;
        if (GameState.questFlags[50] == 0 && GameState.mapId == 42 && w0 + h0 * GameState.mapCols == 224)
          continue;
        // While quest 56 or 59 is active, its first data value chooses one of maps 144, 147 or 150
        // (0, 1 or 2) on which every marker is hidden.
        if (GameState.questFlags[56] == 1 && (GameState.mapId == 144 && GameState.questData[56][0] == 0 || GameState.mapId == 147 && GameState.questData[56][0] == 1
        || GameState.mapId == 150 && GameState.questData[56][0] == 2))
        continue;
        if (GameState.questFlags[59] == 1 && (GameState.mapId == 144 && GameState.questData[59][0] == 0 || GameState.mapId == 147 && GameState.questData[59][0] == 1
            || GameState.mapId == 150 && GameState.questData[59][0] == 2))
          continue;

        // Marker position: x is column * 16 + offsetX + 8, y is row * 16 + offsetY, plus 0 for
        // type 2, 4 for type 4 and 2 for any other type. Column 3, row 2, zero offsets and type 4
        // give (56, 36).
        slotTypes[slotIndex] = GameState.tiles[w0 + h0 * GameState.mapCols];
        if (GameState.tiles[w0 + h0 * GameState.mapCols] == 2) {
          slotX[slotIndex] = w0 * 16 + GameState.offsetX + 8;
          slotY[slotIndex] = h0 * 16 + GameState.offsetY;
        } else if (GameState.tiles[w0 + h0 * GameState.mapCols] == 4) {
          slotX[slotIndex] = w0 * 16 + GameState.offsetX + 8;
          slotY[slotIndex] = h0 * 16 + GameState.offsetY + 4;
        }
        else {
          slotX[slotIndex] = w0 * 16 + GameState.offsetX + 8;
          slotY[slotIndex] = h0 * 16 + GameState.offsetY + 2;
        }
        slotIndex++;
      }
    }

    // One step per layoutAndDraw call, wrapping after 11.
    animPhase++;
    if (animPhase >= 12) {
      animPhase = 0;
    }

    // Assign a draw row to everything on screen
    // Units - row from the unit's y position
    for (int i = 0; i < GameState.unitCount; i++) {
      if (GameState.unitSprite[i] == -1)
        continue;
      // Units already holding row 0 or 1 are skipped here and keep their stored row; map load
      // starts each unit at row 2, and the clamp below keeps every row at 2 or more.
      if (GameState.unitRow[i] <= 1 || !GameServices.map.isUnitVisible(GameState.unitType[i], GameState.unitSprite[i]))
        continue;
      int yOffset = 0;
      // These unit types and sprites are sorted as if 22 pixels higher, so they fall into an
      // earlier row and are drawn before objects at the same feet position.
      if (
        GameState.unitType[i] == 8 && (GameState.unitSprite[i] == 0 || GameState.unitSprite[i] == 1) ||
        GameState.unitType[i] == 6 && (GameState.unitSprite[i] == 0 || GameState.unitSprite[i] == 6))
        yOffset = 22;
      // Row is 1 + y / cellHeight, clamped to at least 2: row 0 stays reserved for the marked
      // tiles and overlay objects, and a row of 1 would be kept for good by the skip above.
      // Example: offsetY 10, unitY 40, yOffset 22 gives 1 + 28/6 = 5.
      GameState.unitRow[i] = 1 + (GameState.offsetY + GameState.unitY[i] - yOffset) / cellHeight;
      if (GameState.unitRow[i] < 2)
        GameState.unitRow[i] = 2;
      // A row that reaches maxRows is stored as maxRows and pushes maxRow to it, without indexing
      // rowUsed.
      if (GameState.unitRow[i] < maxRows) {
        rowUsed[GameState.unitRow[i]] = 1;
        // maxRow is only ever raised in this method, so each frame scans up to the largest row
        // reached so far.
        if (GameState.unitRow[i] > GameState.maxRow)
          GameState.maxRow = GameState.unitRow[i];
      } else {
        GameState.unitRow[i] = maxRows;
        GameState.maxRow = maxRows;
      }
    }

    // Projectiles
    for (int i = 0; i < GameState.projectileCount; i++) {
      if (GameState.projectiles[i].type == -1)
        continue;

      // Projectile rows use y alone, without offsetY, and are stored as short; the lower limit of
      // 1 keeps them out of row 0.
      GameState.projectiles[i].row = (short) (1 + GameState.projectiles[i].y / cellHeight);
      if (GameState.projectiles[i].row < 1)
        GameState.projectiles[i].row = 1;
      if (GameState.projectiles[i].row < maxRows) {
        rowUsed[GameState.projectiles[i].row] = 1;
        if (GameState.projectiles[i].row > GameState.maxRow)
          GameState.maxRow = GameState.projectiles[i].row;
      } else {
        GameState.projectiles[i].row = (short) maxRows;
        GameState.maxRow = maxRows;
      }
    }

    // NPCs
    for (int i = 0; i < GameState.npcCount; i++) {
      if (GameState.npcs[i].type == -1)
        continue;
      // NPC rows follow the same rule as projectiles: 1 + y / cellHeight, kept between 1 and
      // maxRows.
      GameState.npcs[i].row = (short) (1 + GameState.npcs[i].y / cellHeight);
      if (GameState.npcs[i].row < 1)
        GameState.npcs[i].row = 1;
      if (GameState.npcs[i].row < maxRows) {
        rowUsed[GameState.npcs[i].row] = 1;
        if (GameState.npcs[i].row > GameState.maxRow)
          GameState.maxRow = GameState.npcs[i].row;
      } else {
        GameState.npcs[i].row = (short) maxRows;
        GameState.maxRow = maxRows;
      }
    }

    // 精灵
    for (int i = 0; i < slotCount; i++) {
      if (slotTypes[i] == -1)
        continue;
      // slotY already contains offsetY; slotY 36 with cellHeight 6 gives row 7.
      slotRow[i] = 1 + slotY[i] / cellHeight;
      if (slotRow[i] < 1)
        slotRow[i] = 1;
      if (slotRow[i] < maxRows) {
        rowUsed[slotRow[i]] = 1;
        if (slotRow[i] > GameState.maxRow)
          GameState.maxRow = slotRow[i];
      } else {
        slotRow[i] = maxRows;
        GameState.maxRow = maxRows;
      }
    }

    // Player, or both partners in party mode 3
    if (GameState.partyMode == 3) {
      // In party mode 3 both partner rows are marked used and playerRow stays 0 from the reset
      // above.
      GameState.partnerRow[0] = 1 + GameState.partnerY[0] / cellHeight;
      if (GameState.partnerRow[0] < 1)
        GameState.partnerRow[0] = 1;
      if (GameState.partnerRow[0] < maxRows) {
        rowUsed[GameState.partnerRow[0]] = 1;
        if (GameState.partnerRow[0] > GameState.maxRow)
          GameState.maxRow = GameState.partnerRow[0];
      } else {
        GameState.partnerRow[0] = maxRows;
        GameState.maxRow = maxRows;
      }
      GameState.partnerRow[1] = 1 + GameState.partnerY[1] / cellHeight;
      if (GameState.partnerRow[1] < 1)
        GameState.partnerRow[1] = 1;
      if (GameState.partnerRow[1] < maxRows) {
        rowUsed[GameState.partnerRow[1]] = 1;
        if (GameState.partnerRow[1] > GameState.maxRow)
          GameState.maxRow = GameState.partnerRow[1];
      } else {
        GameState.partnerRow[1] = maxRows;
        GameState.maxRow = maxRows;
      }
    } else {
      // Example: playerY 50 gives row 1 + 50/6 = 9.
      GameState.playerRow = 1 + GameState.playerY / cellHeight;
      if (GameState.playerRow < 1)
        GameState.playerRow = 1;
      if (GameState.playerRow < maxRows) {
        rowUsed[GameState.playerRow] = 1;
        if (GameState.playerRow > GameState.maxRow)
          GameState.maxRow = GameState.playerRow;
      } else {
        GameState.playerRow = maxRows;
        GameState.maxRow = maxRows;
      }
    }


    // Draw tiles/units row by row
    // Rows are painted in ascending order, so anything in a higher row (lower on screen) is drawn
    // over lower rows; this is the depth sort. Rows at or beyond maxRows are always painted
    // because their rowUsed entry is never set.
    int spriteChunks = 0;
    // Rows are painted from 0 up to maxRow; the extra paint passes inside a row fix the order of
    // objects on the same row.
    for (int row = 0; row <= GameState.maxRow; row++) {
      if (row >= maxRows || rowUsed[row] != 0) {
        visibleCount++;
        if (row == 0) {
          // Row 0 paints overlay objects and then marked tiles, so everything in higher rows
          // covers them.
          GameServices.overlay.drawObjects();
          // Draw marked tiles
          for (int h0 = 0; h0 < GameState.mapRows; h0++) {
            for (int w0 = 0; w0 < GameState.mapCols; w0++) {
              if (GameState.tiles[w0 + h0 * GameState.mapCols] <= 1)
                continue;
              if (GameState.partyMode == 1)
                break;
              if (GameState.storyStep < 88 && GameState.mapId == 87
                  && (w0 + h0 * GameState.mapCols == 147 || w0 + h0 * GameState.mapCols == 154))
                continue;
              // 地图判定
              if (GameState.storyStep == 6 && GameState.mapId == 11)
                continue;
              if (GameState.storyStep == 19 && GameState.mapId == 11)
                continue;
              if (GameState.storyStep == 31 && GameState.mapId == 29)
                continue;
              if (GameState.storyStep == 37 && GameState.mapId == 38)
                continue;
              if (GameState.storyStep == 52 && GameState.mapId == 60)
                continue;
              if (GameState.mapId == 183 && GameState.storyStep == 59)
                continue;
              if (GameState.storyStep == 67 && GameState.mapId == 115)
                continue;
              if (GameState.storyStep == 74 && GameState.mapId == 81)
                continue;
              if (GameState.storyStep == 77 && GameState.mapId == 49)
                continue;
              if (GameState.storyStep == 82 && GameState.mapId == 141)
                continue;
              if (GameState.storyStep == 86 && GameState.mapId == 98)
                continue;
              if (GameState.storyStep == 92 && GameState.mapId == 151)
                continue;
              if (GameState.storyStep == 95 && GameState.mapId == 141)
                continue;
              if (GameState.storyStep == 98 && GameState.mapId == 81)
                continue;
              if (GameState.storyStep == 102 && GameState.mapId == 151)
                continue;
              if (GameState.questFlags[56] == 0 && GameState.questFlags[59] == 0 && GameState.mapId == 29 && w0 + h0 * GameState.mapCols == 238)
                continue;
              if (GameState.questFlags[50] == 0 && GameState.mapId == 42 && w0 + h0 * GameState.mapCols == 224)
                continue;
              if (GameState.questFlags[56] == 1 && (GameState.mapId == 144 && GameState.questData[56][0] == 0 || GameState.mapId == 147 && GameState.questData[56][0] == 1
                  || GameState.mapId == 150 && GameState.questData[56][0] == 2))
                continue;
              if (GameState.questFlags[59] == 1 && (GameState.mapId == 144 && GameState.questData[59][0] == 0 || GameState.mapId == 147 && GameState.questData[59][0] == 1
                  || GameState.mapId == 150 && GameState.questData[59][0] == 2))
                continue;

              if (GameState.tiles[w0 + h0 * GameState.mapCols] == 2) {
                // The marked tile picture is the 39 by 14 region at (0, 14) of commonImage, drawn
                // with the mode chosen from option 7.
                GameServices.painter.drawRegion(
                    w0 * 16 + GameState.offsetX + 8,
                    h0 * 16 + GameState.offsetY,
                    39,
                    14,
                    GameState.commonImage, 0, 14,
                    0,
                    1, 0, colorMode);
              } else if (GameState.tiles[w0 + h0 * GameState.mapCols] == 4) {
                GameServices.painter.drawRegion(
                    w0 * 16 + GameState.offsetX + 8,
                    h0 * 16 + GameState.offsetY + 4,
                    39,
                    14,
                    GameState.commonImage, 0, 14,
                    0,
                    1, 0, colorMode);
              }
              else {
                GameServices.painter.drawRegion(
                    w0 * 16 + GameState.offsetX + 8,
                    h0 * 16 + GameState.offsetY + 2,
                    39,
                    14,
                    GameState.commonImage, 0, 14,
                    0,
                    1, 0, colorMode);
              }
            }
          }
        }
        // Draw units in this row
        for (int i = 0; i < GameState.unitCount; i++) {
          // A unit is drawn only in its own row, when the map says it is visible and when its x,
          // padded by unitWidth on both sides, is on screen.
          if (GameState.unitSprite[i] == -1)
            continue;
          if (GameState.unitRow[i] != row)
            continue;
          if (GameState.unitRow[i] == 0)
            continue;
          if (!GameServices.map.isUnitVisible(GameState.unitType[i], GameState.unitSprite[i]))
            continue;
          if (GameState.unitX[i] + GameState.offsetX + GameState.unitWidth <= 0)
            continue;
          if (GameState.unitX[i] + GameState.offsetX - GameState.unitWidth >= GameState.screenWidth)
            continue;

          // Fire effect base
          if (GameState.unitType[i] == 18 && GameState.unitSprite[i] == 1) {
            // The fire base is drawn before the unit body, 3 pixels lower, from the 24 by 11
            // region at the top left of commonImage.
            GameServices.painter.drawRegion(
                GameState.unitX[i] + GameState.offsetX,
                GameState.unitY[i] + GameState.offsetY + 3,
                24,
                11,
                GameState.commonImage, 0, 0,
                GameState.unitFlip[i],
                2, 0, 4);
          }

          // These unit types and sprites use mode 13 when option 7 is 2 and mode 15 otherwise, in
          // place of the general rules below.
          if ((GameState.unitType[i] == 25 && GameState.unitSprite[i] == 23)
              || (GameState.unitType[i] == 24 && GameState.unitSprite[i] <= 3)) {
            if (GameState.options[7] == 2) {
              GameServices.painter.drawRegion(
                  GameState.unitX[i] + GameState.offsetX,
                  GameState.unitY[i] + GameState.offsetY,
                  GameState.unitWidth,
                  GameState.unitHeight,
                  GameState.unitImages[GameState.unitType[i]],
                  GameState.unitFrameX,
                  GameState.unitFrameY,
                  GameState.unitFlip[i],
                  2,
                  0, 13);
            } else {
              GameServices.painter.drawRegion(
                  GameState.unitX[i] + GameState.offsetX,
                  GameState.unitY[i] + GameState.offsetY,
                  GameState.unitWidth,
                  GameState.unitHeight,
                  GameState.unitImages[GameState.unitType[i]],
                  GameState.unitFrameX,
                  GameState.unitFrameY,
                  GameState.unitFlip[i],
                  2,
                  0, 15);
            }
          } // Unit in a row after the player's

          else if (GameState.unitRow[i] > GameState.playerRow) {
            // A unit in a row past the player's is drawn over the player. With option 8 at 1 and
            // its box overlapping the player's box, it is drawn with mode 7 instead of 0. Both
            // boxes are centred on x and have their bottom at y; the player's box also adds
            // playerOffset and playerLift.
            if (GameState.options[8] == 1
                && checkCollision(0, (GameState.playerX + GameState.playerOffsetX) - (GameState.playerWidth / 2), GameState.playerY + GameState.playerOffsetY + GameState.playerLift
                    - GameState.playerHeight, GameState.playerWidth, GameState.playerHeight, 0,
                    GameState.unitX[i] + GameState.offsetX
                        - (GameState.unitWidth / 2), GameState.unitY[i] + GameState.offsetY
                        - GameState.unitHeight, GameState.unitWidth,
                    GameState.unitHeight) == 1) {
              GameServices.painter.drawRegion(
                  GameState.unitX[i] + GameState.offsetX,
                  GameState.unitY[i] + GameState.offsetY,
                  GameState.unitWidth,
                  GameState.unitHeight,
                  GameState.unitImages[GameState.unitType[i]],
                  GameState.unitFrameX,
                  GameState.unitFrameY,
                  GameState.unitFlip[i],
                  2,
                  0, 7);
            } else {
              GameServices.painter.drawRegion(
                  GameState.unitX[i] + GameState.offsetX,
                  GameState.unitY[i] + GameState.offsetY,
                  GameState.unitWidth,
                  GameState.unitHeight,
                  GameState.unitImages[GameState.unitType[i]],
                  GameState.unitFrameX,
                  GameState.unitFrameY,
                  GameState.unitFlip[i],
                  2,
                  0, 0);
            }
          } // Other units

          else {
            GameServices.painter.drawRegion(
                GameState.unitX[i] + GameState.offsetX,
                GameState.unitY[i] + GameState.offsetY,
                GameState.unitWidth,
                GameState.unitHeight,
                GameState.unitImages[GameState.unitType[i]],
                GameState.unitFrameX,
                GameState.unitFrameY,
                GameState.unitFlip[i],
                2,
                0, 0);
          }

          // Fire effect
          if (GameState.unitType[i] == 18 && GameState.unitSprite[i] == 1) {
            // Effect images are loaded the first time they are needed and kept in effectImages, so
            // later frames reuse them.
            if (GameState.effectImages[3] == null)
              GameState.effectImages[3] = GameServices.painter.loadImage("fire");
            if (GameState.effectImages[1] == null)
              GameState.effectImages[1] = GameServices.painter.loadImage("fire_back");
            if (GameState.options[7] == 2) {
              // The flame frame is picked as animFrames[spriteChunks % 5] % 5 from a strip of 21
              // pixel frames. The second fire on screen reads animFrames[1], so two fires do not
              // flicker in step.
              GameServices.painter.drawRegion(
                  GameState.unitX[i] + GameState.offsetX,
                  GameState.unitY[i] + GameState.offsetY - 30,
                  21,
                  33,
                  GameState.effectImages[3],
                  (GameState.animFrames[spriteChunks % 5] % 5) * 21,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, colorMode);
              // The 50 by 51 glow behind the flame is drawn only for option 7 values 2 and 1;
              // other values show the flame alone.
              GameServices.painter.drawRegion(
                  GameState.unitX[i] + GameState.offsetX,
                  GameState.unitY[i] + GameState.offsetY - 20,
                  50,
                  51,
                  GameState.effectImages[1],
                  0,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, colorMode);
            } else if (GameState.options[7] == 1) {
              GameServices.painter.drawRegion(
                  GameState.unitX[i]
                      + GameState.offsetX,
                  GameState.unitY[i]
                      + GameState.offsetY - 30,
                  21,
                  33,
                  GameState.effectImages[3],
                  (GameState.animFrames[spriteChunks % 5] % 5) * 21,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, 15);
              GameServices.painter.drawRegion(
                  GameState.unitX[i]
                      + GameState.offsetX,
                  GameState.unitY[i]
                      + GameState.offsetY - 20,
                  50,
                  51,
                  GameState.effectImages[1],
                  0,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, 15);
            } else {
              GameServices.painter.drawRegion(
                  GameState.unitX[i]
                      + GameState.offsetX,
                  GameState.unitY[i]
                      + GameState.offsetY - 30,
                  21,
                  33,
                  GameState.effectImages[3],
                  (GameState.animFrames[spriteChunks % 5] % 5) * 21,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, 14);
            }
            // Raised once per effect drawn, so the next effect reads the next animFrames entry.
            spriteChunks++;
          }

          // Candle fire
          else if (GameState.unitType[i] == 19 && GameState.unitSprite[i] == 3) {
            if (GameState.effectImages[1] == null)
              GameState.effectImages[1] = GameServices.painter.loadImage("fire_back");
            if (GameState.effectImages[2] == null)
              GameState.effectImages[2] = GameServices.painter.loadImage("fire_candle");
            if (GameState.options[7] == 2) {
              // Candle flames use a strip of four 12 pixel frames, 10 pixels above the unit,
              // followed by the shared glow 5 pixels above it.
              GameServices.painter.drawRegion(
                  GameState.unitX[i]
                      + GameState.offsetX,
                  GameState.unitY[i]
                      + GameState.offsetY - 10,
                  12,
                  23,
                  GameState.effectImages[2],
                  (GameState.animFrames[spriteChunks % 4] % 4) * 12,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, colorMode);
              GameServices.painter.drawRegion(
                  GameState.unitX[i]
                      + GameState.offsetX,
                  GameState.unitY[i]
                      + GameState.offsetY - 5,
                  50,
                  51,
                  GameState.effectImages[1],
                  0,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, colorMode);
            } else if (GameState.options[7] == 1) {
              GameServices.painter.drawRegion(
                  GameState.unitX[i]
                      + GameState.offsetX,
                  GameState.unitY[i]
                      + GameState.offsetY - 10,
                  12,
                  23,
                  GameState.effectImages[2],
                  (GameState.animFrames[spriteChunks % 4] % 4) * 12,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, colorMode);
              GameServices.painter.drawRegion(
                  GameState.unitX[i]
                      + GameState.offsetX,
                  GameState.unitY[i]
                      + GameState.offsetY - 5,
                  50,
                  51,
                  GameState.effectImages[1],
                  0,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, colorMode);
            } else {
              GameServices.painter.drawRegion(
                  GameState.unitX[i]
                      + GameState.offsetX,
                  GameState.unitY[i]
                      + GameState.offsetY - 10,
                  12,
                  23,
                  GameState.effectImages[2],
                  (GameState.animFrames[spriteChunks % 4] % 4) * 12,
                  0,
                  GameState.unitFlip[i],
                  2,
                  0, colorMode);
            }
            spriteChunks++;
          }

          // Fountain
          else if (GameState.unitType[i] == 30 && GameState.unitSprite[i] == 0) {

            // The fountain image holds 7 pixel high pieces stacked in its first 18 columns and 13
            // pixel wide frames from x 18 onward; both pieces use the same animFrames entry, so
            // they move together.
            if (GameState.effectImages[0] == null)
              GameState.effectImages[0] = GameServices.painter.loadImage("fountain");
            // Flip 0 places the spray 15 and 20 pixels to the left of the unit; any other flip
            // mirrors the offsets to the right.
            if (GameState.unitFlip[i] == 0) {
              if (GameState.options[7] == 2) {
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        - 15,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    13,
                    15,
                    GameState.effectImages[0],
                    18 + (GameState.animFrames[spriteChunks % 3] % 3) * 13,
                    0,
                    GameState.unitFlip[i],
                    2,
                    0, colorMode);
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        - 20,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    18,
                    7,
                    GameState.effectImages[0],
                    0,
                    (GameState.animFrames[spriteChunks % 3] % 3) * 7,
                    GameState.unitFlip[i],
                    2,
                    0, colorMode);
              } else if (GameState.options[7] == 1) {
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        - 15,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    13,
                    15,
                    GameState.effectImages[0],
                    18 + (GameState.animFrames[spriteChunks % 3] % 3) * 13,
                    0,
                    GameState.unitFlip[i],
                    2,
                    0, colorMode);
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        - 20,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    18,
                    7,
                    GameState.effectImages[0],
                    0,
                    (GameState.animFrames[spriteChunks % 3] % 3) * 7,
                    GameState.unitFlip[i],
                    2,
                    0, 13);
              } else {
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        - 15,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    13,
                    15,
                    GameState.effectImages[0],
                    18 + (GameState.animFrames[spriteChunks % 3] % 3) * 13,
                    0,
                    GameState.unitFlip[i],
                    2,
                    0, colorMode);
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        - 20,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    18,
                    7,
                    GameState.effectImages[0],
                    0,
                    (GameState.animFrames[spriteChunks % 3] % 3) * 7,
                    GameState.unitFlip[i],
                    2,
                    0, 13);
              }
            } else {
              if (GameState.options[7] == 2) {
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        + 15,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    13,
                    15,
                    GameState.effectImages[0],
                    18 + (GameState.animFrames[spriteChunks % 3] % 3) * 13,
                    0,
                    GameState.unitFlip[i],
                    2,
                    0, colorMode);
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        + 20,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    18,
                    7,
                    GameState.effectImages[0],
                    0,
                    (GameState.animFrames[spriteChunks % 3] % 3) * 7,
                    GameState.unitFlip[i],
                    2,
                    0, colorMode);
              } else if (GameState.options[7] == 1) {
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        + 15,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    13,
                    15,
                    GameState.effectImages[0],
                    18 + (GameState.animFrames[spriteChunks % 3] % 3) * 13,
                    0,
                    GameState.unitFlip[i],
                    2,
                    0, colorMode);
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        + 20,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    18,
                    7,
                    GameState.effectImages[0],
                    0,
                    (GameState.animFrames[spriteChunks % 3] % 3) * 7,
                    GameState.unitFlip[i],
                    2,
                    0, 13);
              } else {
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        + 15,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    13,
                    15,
                    GameState.effectImages[0],
                    18 + (GameState.animFrames[spriteChunks % 3] % 3) * 13,
                    0,
                    GameState.unitFlip[i],
                    2,
                    0, colorMode);
                GameServices.painter.drawRegion(
                    GameState.unitX[i]
                        + GameState.offsetX
                        + 20,
                    GameState.unitY[i]
                        + GameState.offsetY - 27,
                    18,
                    7,
                    GameState.effectImages[0],
                    0,
                    (GameState.animFrames[spriteChunks % 3] % 3) * 7,
                    GameState.unitFlip[i],
                    2,
                    0, 13);
              }
            }
            spriteChunks++;
          }
        }
        // Draw items
        for (int i = 0; i < GameState.itemCount; i++) {
          // Items are drawn only while row 1 is painted and before its line passes, so every item
          // sits above row 0 and below everything else.
          if (GameState.items[i].id != -1 && row == 1) {
            GameServices.drops.drawItem(i);
          }
        }


        // Draw the rest of this row one pixel line at a time
        // Each row spans cellHeight pixel lines; an object is drawn only on the line equal to its
        // exact y, so within a row lower objects still overlay higher ones. Example with
        // cellHeight 6: y = 20 gives row 1 + 20/6 = 4, and it draws at line 20 - (4-1)*6 = 2.
        for (int line = 0; line < cellHeight; line++) {

          // Draw projectiles
          for (int i = 0; i < GameState.projectileCount; i++) {
            // Projectiles must lie strictly between x 0 and the screen width; there is no 32 pixel
            // margin as there is for NPCs and markers.
            if (
                GameState.projectiles[i].type != -1 &&
                    GameState.projectiles[i].row == row &&
                    GameState.projectiles[i].y == ((GameState.projectiles[i].row - 1) * cellHeight) + line &&
                    GameState.projectiles[i].x > 0 &&
                    GameState.projectiles[i].x < GameState.screenWidth
            ) {
              GameServices.projectileManager.draw(i);
            }
          }
          // Draw NPCs
          for (int i = 0; i < GameState.npcCount; i++) {
            // NPCs are kept within 32 pixels of the screen, but an action of 15 or more, or type
            // 20 or 23, draws them wherever they are.
            if (
                GameState.npcs[i].type != -1 &&
                    GameState.npcs[i].row == row &&
                    GameState.npcs[i].y == ((GameState.npcs[i].row - 1) * cellHeight) + line &&
                    (GameState.npcs[i].x > -32 && GameState.npcs[i].x < GameState.screenWidth + 32 || GameState.npcs[i].action >= 15 || GameState.npcs[i].type == 20 || GameState.npcs[i].type == 23)
            ) {
              GameServices.npcManager.draw(i);
            }
          }
          // 精灵
          for (int i = 0; i < slotCount; i++) {
            if (
                slotTypes[i] != -1 &&
                    slotRow[i] == row &&
                    slotY[i] == ((slotRow[i] - 1) * cellHeight) + line &&
                    slotX[i] > -32 && slotX[i] < GameState.screenWidth + 32
            ) {
              // Markers pass the same exact-line test as everything else, so one whose slotY is
              // outside its row's lines is not drawn.
              drawSlotSprite(i);
            }
          }

          // Draw player
          if (GameState.partyMode != 3) {
            // Outside party mode 3 the player is drawn on the line equal to playerY inside its
            // row, which places it correctly among NPCs and projectiles in that row.
            if (
                GameState.playerRow == row &&
                    GameState.playerY == ((GameState.playerRow - 1) * cellHeight) + line
            ) {
              GameServices.player.draw();
            }
          }
        }
      }
    }

    // Panels, the top overlay and the status text at (0, 0) come after all rows, so they sit over
    // the whole world layer.
    GameServices.overlay.drawPanels();
    GameServices.overlay.drawTop();
    ResourceManager.getInstance().drawText(GameState.graphics, GameState.statusText, 0, 0, 0);
  }

  /**
   * Switches state and applies its side effects in order: the previous state is recorded, battle
   * is entered or left, the command bar is shown or hidden, and music may be restarted. Leaving a
   * state of 0 or below, or state 33, keeps the older previousState; for example, going from 6 to
   * 11 records 6 for the return key.
   */
  public void setState(int state) {
    // remember the previous state
    if (GameState.state > 0 && GameState.state != 33) {
      GameState.previousState = GameState.state;
    }

    GameState.state = state;

    // Every switch calls exactly one of enterBattle and leaveBattle, even between two states that
    // are not battles.
    if (GameState.state == 10) {
      GameServices.npcManager.enterBattle();
      GameServices.player.prepare(0);
    } else {
      GameServices.npcManager.leaveBattle();
      if (GameState.state == 17) {
        GameServices.player.prepare(0);
      }
    }

    // Both branches do the same thing: states 3, 4, 6, 9, 11, 14, 21, 22 and 23 show the command
    // bar and every other state hides it.
    if (
      GameState.state == 9 ||
        GameState.state == 4 ||
        GameState.state == 14 ||
        GameState.state == 21
    ) {
      GameServices.menu.showCommands();
    } else if (
      GameState.state == 6 ||
        GameState.state == 3 ||
        GameState.state == 22 ||
        GameState.state == 11 ||
        GameState.state == 23
    ) {
      GameServices.menu.showCommands();
    } else {
      GameServices.menu.hideCommands();
    }

    // previousState already holds the state just left. Music restarts when moving out of 3 or 4
    // into any other state, or on every entry to 6; for example, 4 to 6 plays and 6 to 11 does
    // not.
    if (GameState.state != 4 &&
          GameState.state != 3 &&
            (GameState.previousState == 4 ||
              GameState.previousState == 3 ||
              GameState.state == 6)) {
      playStateMusic();
    }
  }

  /**
   * Marks the game as running again, stores the resume time and restarts music for the listed
   * states and for every state of 28 or more, which also covers 8000 and 9999.
   */
  public void resume() {
    GameState.running = true;
    GameState.resumeTime = System.currentTimeMillis();
    if (
      GameState.state == 2 ||
          GameState.state == 17 ||
          GameState.state == 10 ||
          GameState.state == 9 ||
          GameState.state == 6 ||
          GameState.state == 7 ||
          GameState.state == 8 ||
          GameState.state == 11 ||
          GameState.state == 22 ||
          GameState.state >= 28
    ) {
      playStateMusic();
    }
  }

  /**
   * Returns play state to a fresh start: input on, story, dialog, menu, battle and effect counters
   * at zero, the key and image caches and temporary flags cleared, then every game service reset.
   * level and options are left as they are.
   */
  public void resetState() {
    GameState.inputEnabled = true;
    ready = true;

    GameState.storyStep = 0;
    GameState.eventIndex = 0;

    GameState.eventTimer = 0;
    GameState.dialogLine = 0;

    GameState.dialogTimer = 0;
    GameState.menuCursor = 0;
    GameState.menuPage = 0;
    GameState.shopCursor = 0;

    GameState.battleTimer = 0;

    GameState.targetUnit = -1;
    GameState.selectedItem = -1;

    GameState.cutscenePlaying = false;

    GameState.fadeLevel = 0;
    GameState.shakeX = 0;
    GameState.shakeY = 0;
    GameState.shakeTimer = 0;
    GameState.comboCount = 0;

    GameState.killCount = 0;

    Counters.count = 0;
    // Four key state and timer entries are cleared.
    for (int m = 0; m < 4; m++) {
      GameState.keyStates[m] = 0;
      GameState.keyTimers[m] = 0;
    }

    // Only the first cacheCount entries are cleared, three images each.
    for (int m = 0; m < GameState.cacheCount; m++) {
      for (int x = 0; x < 3; x++) {
        GameState.imageCache[m][x] = null;
      }
    }

    for (int m = 0; m < GameState.tempFlagCount; m++) {
      GameState.tempFlags[m] = 0;
    }

    // Clear map and other object data
    GameServices.map.reset();
    // Services are reset in a fixed order: map first, then overlay, player, inventory and so on,
    // with projectiles last; the player is reset before its position is reset.
    GameServices.overlay.reset();
    GameServices.player.reset();
    GameServices.inventory.clear();
    GameServices.npcManager.reset();
    GameServices.map.resetObjects();
    GameServices.effects.reset();
    GameServices.player.resetPosition();
    GameServices.menu.reset();
    GameServices.quests.reset();
    GameServices.quests.resetFlags();
    GameServices.quests.resetTimers();
    GameServices.drops.reset();
    GameServices.battle.reset();
    GameServices.projectileManager.reset();

    // 精灵
    animPhase = 0;

  }

  /**
   * Loads each shared interface image only if it is still null, so calling this again loads only
   * what releaseImages dropped. It ends by preparing the player's images.
   */
  public void loadImages() {
    if (GameState.skillIcons == null) {
      GameState.skillIcons = GameServices.painter.loadImage("icon_skill");
    }
    if (GameState.itemIcons == null) {
      GameState.itemIcons = GameServices.painter.loadImage("icon_item");
    }
    if (GameState.interfaceImage1 == null) {
      GameState.interfaceImage1 = GameServices.painter.loadImage("interface1");
    }
    if (GameState.interfaceImage2 == null) {
      GameState.interfaceImage2 = GameServices.painter.loadImage("interface2");
    }
    if (GameState.interfaceImage3 == null) {
      GameState.interfaceImage3 = GameServices.painter.loadImage("interface3");
    }
    if (GameState.dropImage == null) {
      GameState.dropImage = GameServices.painter.loadImage("drop");
    }
    if (GameState.minimapImage == null) {
      GameState.minimapImage = GameServices.painter.loadImage("minimap");
    }
    if (GameState.emoteImage == null) {
      GameState.emoteImage = GameServices.painter.loadImage("emo");
    }

    GameServices.player.prepare(0);
  }

  /**
   * Sets the same eight images to null so that loadImages fetches them again on its next call,
   * then releases the player's images.
   */
  public void releaseImages() {
    if (GameState.skillIcons != null) {
      GameState.skillIcons = null;
    }
    if (GameState.itemIcons != null) {
      GameState.itemIcons = null;
    }
    if (GameState.interfaceImage1 != null) {
      GameState.interfaceImage1 = null;
    }
    if (GameState.interfaceImage2 != null) {
      GameState.interfaceImage2 = null;
    }
    if (GameState.interfaceImage3 != null) {
      GameState.interfaceImage3 = null;
    }
    if (GameState.dropImage != null) {
      GameState.dropImage = null;
    }
    if (GameState.minimapImage != null) {
      GameState.minimapImage = null;
    }
    if (GameState.emoteImage != null) {
      GameState.emoteImage = null;
    }

    GameServices.player.release(0);
  }

  /**
   * Builds a new session: it loads images, drops the title screen, resets state, loads the party
   * and quests, loads map 192, sets up the opening map menu, places view and player, and gives the
   * starting inventory. drawLoading is called between the slow steps.
   */
  public void startGame() {
    GameServices.overlay.step = 0;
    GameState.level = GameState.startLevel;
    GameServices.statusMenu.drawLoading();
    loadImages();
    GameServices.statusMenu.drawLoading();
    GameServices.titleScreen.release();
    // titleScreen is null from here on; startTitle is what creates a new one.
    GameServices.titleScreen = null;
    GameServices.statusMenu.drawLoading();
    resetState();
    GameServices.statusMenu.drawLoading();
    GameServices.party.load();
    GameServices.statusMenu.drawLoading();
    GameServices.quests.init();
    GameServices.map.load(192);
    // Passing through state 17 first prepares the player and leaves battle; setState(6) then
    // records 17 as previousState and restarts music because the new state is 6.
    setState(17);
    GameState.eventWait = 0;
    GameState.eventFrame = 0;
    GameState.eventDelay = 30;
    GameServices.mapMenu.open();
    setState(6);
    GameServices.mapMenu.prepare();
    GameState.scrollState = 0;
    // The view starts 320 pixels to the left plus viewShiftX. Vertically the map and top rows are
    // centred: 15 map rows, 2 top rows, height 320 and zero shifts give -((272 - 320) / 2) + 32 =
    // 56.
    GameState.offsetX = -320 + GameState.viewShiftX;
    GameState.offsetY = -((GameState.mapRows + GameState.topRows) * 16 - GameState.screenHeight) / 2
        + GameState.topRows * 16 + GameState.viewShiftY - GameState.viewAdjustY;
    // The player is placed 416 pixels right of and 96 pixels below the view origin.
    GameState.playerX = GameState.offsetX + 416;
    GameState.playerY = GameState.offsetY + 96;
    GameState.cameraMode = 0;
    // Starting inventory
    GameServices.inventory.spawn(1, 0, 1, 1, 1);
    GameServices.inventory.spawn(1, 1, 1, 1, 1);
    GameServices.inventory.spawn(1, 125, 1, 1, 1);
    GameServices.inventory.spawn(1, 58, 1, 1, 1);
    GameServices.inventory.spawn(2, 0, 1, 1, 10);
    GameServices.inventory.spawn(2, 3, 1, 1, 10);
    GameServices.projectileManager.init();
    // Music is chosen again once the map, state and inventory are final.
    playStateMusic();
  }

  /**
   * Drops the session and returns to the title menu: map and images are released, state is reset,
   * a new title screen is built and state 3 is entered.
   */
  public void startTitle() {
    GameState.eventMode = 0;

    GameServices.statusMenu.drawLoading();
    GameServices.map.release();

    // Release images
    GameServices.statusMenu.drawLoading();
    releaseImages();

    // Reset state
    GameServices.statusMenu.drawLoading();
    resetState();

    // Create the title screen
    GameServices.statusMenu.drawLoading();
    // loadStep is set to 27 before the title screen is built; playStateMusic plays title music in
    // state 2 only when loadStep is 27 or more.
    TitleScreen.loadStep = 27;
    GameServices.titleScreen = new TitleScreen();
    GameServices.titleScreen.setEngine(engine);
    GameServices.titleScreen.init();

    setState(3);
  }

  /**
   * Picks looping background music: the first rule that matches plays and returns. Title music is
   * checked first, then fixed map and story step cases, then the boss list, and finally the map's
   * music type.
   */
  public void playStateMusic() {
    if (GameState.state == 2 && TitleScreen.loadStep >= 27) {
      GameServices.sound.play("/res/bgm/title.mid", true);
      return;
    }

    // Story step 0 on maps 32 and 100 plays boss music, while map 82 at step 0 plays city music.
    if ((GameState.mapId == 32 || GameState.mapId == 100) && GameState.storyStep == 0) {
      GameServices.sound.play("/res/bgm/8_boss.mid", true);
      return;
    }

    if (GameState.mapId == 82 && GameState.storyStep == 0) {
      GameServices.sound.play("/res/bgm/1_city.mid", true);
      return;
    }

    if (GameState.mapId == 20 && GameState.storyStep == 28) {
      GameServices.sound.play("/res/bgm/8_boss.mid", true);
      return;
    }

    // Both dungeon maps use dungeon music over a range of story steps, and map 48 uses field music
    // at step 78, or at step 79 only in state 6.
    if ((GameState.mapId == 47 && (GameState.storyStep >= 76 && GameState.storyStep <= 80))
        || (GameState.mapId == 49 && GameState.storyStep >= 76 && GameState.storyStep <= 82)) {
      GameServices.sound.play("/res/bgm/7_dungeon.mid", true);
      return;
    }

    if (GameState.mapId == 48 && (GameState.storyStep == 78 || (GameState.storyStep == 79 && GameState.state == 6))) {
      GameServices.sound.play("/res/bgm/6_field.mid", true);
      return;
    }

    // 地图判定
    if ((GameState.storyStep == 5 || GameState.storyStep == 6) && GameState.mapId == 11
        || (GameState.storyStep == 18 || GameState.storyStep == 19) && GameState.mapId == 11
        || (GameState.storyStep == 30 || GameState.storyStep == 31) && GameState.mapId == 29
        || (GameState.storyStep == 36 || GameState.storyStep == 37) && GameState.mapId == 38
        || (GameState.storyStep == 51 || GameState.storyStep == 52) && GameState.mapId == 60
        || (GameState.storyStep == 66 || GameState.storyStep == 67) && GameState.mapId == 115
        || (GameState.storyStep == 73 || GameState.storyStep == 74) && GameState.mapId == 81
        || (GameState.storyStep == 76 || GameState.storyStep == 77) && GameState.mapId == 49
        || (GameState.storyStep == 81 || GameState.storyStep == 82) && GameState.mapId == 141
        || (GameState.storyStep == 85 || GameState.storyStep == 86) && GameState.mapId == 98
        || (GameState.storyStep == 91 || GameState.storyStep == 92) && GameState.mapId == 151
        || (GameState.storyStep == 94 || GameState.storyStep == 95) && GameState.mapId == 141
        || (GameState.storyStep == 97 || GameState.storyStep == 98) && GameState.mapId == 81
        || (GameState.storyStep == 101 || GameState.storyStep == 102) && GameState.mapId == 151) {
      // Each pair listed above covers a story step and the step before it on the same map, so boss
      // music starts one step before the marker filter in layoutAndDraw hides that map's markers.
      GameServices.sound.play("/res/bgm/8_boss.mid", true);
      return;
    }

    // Otherwise the music follows the map's music type
    if (GameState.state > 4 || GameState.state == 0) {
      // Falls back to the map's music type only in state 0 or in states above 4; states 1 to 4 get
      // no music here. Types 0 and 6, 2 and 5, and 3 and 7 share a file; other values play
      // nothing.
      switch (GameState.maps[GameState.mapId].musicType) {
        case 0:
          GameServices.sound.play("/res/bgm/6_field.mid", true);
          break;
        case 1:
          GameServices.sound.play("/res/bgm/1_city.mid", true);
          break;
        case 2:
          GameServices.sound.play("/res/bgm/5_road.mid", true);
          break;
        case 3:
          GameServices.sound.play("/res/bgm/7_dungeon.mid", true);
          break;
        case 4:
          GameServices.sound.play("/res/bgm/4_forest.mid", true);
          break;
        case 5:
          GameServices.sound.play("/res/bgm/5_road.mid", true);
          break;
        case 6:
          GameServices.sound.play("/res/bgm/6_field.mid", true);
          break;
        case 7:
          GameServices.sound.play("/res/bgm/7_dungeon.mid", true);
          break;
        case 8:
          GameServices.sound.play("/res/bgm/8_boss.mid", true);
          break;
        default:
          break;
      }
    }
  }
  /**
   * Draws marker slot i as two commonImage pieces stacked above its point: 11 by 11 from (40, 14)
   * at 36 pixels up and 15 by 12 from (52, 14) at 20 pixels up. Both move by the same bob offset.
   */
  public void drawSlotSprite(int i) {
    int yOff = 0;
    // Bob up and down over the 12-step animation cycle
    if (animPhase > 6) {
      // The bob follows a triangle: phases 0 to 6 give 0 to 6 and phases 7 to 11 give 5 down to 1,
      // so the marker rises and falls smoothly over 12 frames.
      yOff = 12 - animPhase;
    } else {
      yOff = animPhase;
    }
    GameServices
        .painter
        .drawRegion(
            slotX[i],
            slotY[i] - 36 + yOff,
            11,
            11,
            GameState.commonImage,
            40,
            14,
            0,
            2,
            0, 0);

    GameServices
        .painter
        .drawRegion(
            slotX[i],
            slotY[i] - 20 + yOff,
            15,
            12,
            GameState.commonImage,
            52,
            14,
            0,
            2,
            0, 0);
  }

  /*
   * Overlap test of two shapes; shape 0 is a rectangle, shape 1 a circle
   * given by its bounding box. Returns 1 on overlap, else 0.
   */
  public int checkCollision(int shape1, int x1, int y1, int w1, int h1, int shape2, int x2, int y2, int w2, int h2) {
    // Shape codes other than 0 and 1 match no branch and return 0. For two rectangles, equal boxes
    // count first, which also catches two equal zero sized boxes; otherwise the test is strict, so
    // x1 0 and w1 10 against x2 10 only touch and give 0.
    if (shape1 == 0 && shape2 == 0) {
      if (x1 == x2 && y1 == y2 && w1 == w2 && h1 == h2) {
        return 1;
      } else if (x1 < x2 + w2 && x1 + w1 > x2 && y1 < y2 + h2 && y1 + h1 > y2) {
        return 1;
      } else {
        return 0;
      }
    } else if ((shape1 == 0 && shape2 == 1) || (shape1 == 1 && shape2 == 0)) {
      int rectX = 0;
      int rectY = 0;
      int rectW = 0;
      int rectH = 0;
      int cirX = 0;
      int cirY = 0;
      int cirW = 0;
      int cirH = 0;
      if (shape1 == 0) {
        rectX = x1;
        rectY = y1;
        rectW = w1;
        rectH = h1;
        // The circle centre is box corner plus half size, using integer halves; a width of 11 puts
        // the centre 5 pixels in.
        cirX = x2 + (w2 / 2);
        cirY = y2 + (h2 / 2);
        cirW = w2;
        cirH = h2;
      } else {
        rectX = x2;
        rectY = y2;
        rectW = w2;
        rectH = h2;
        cirX = x1 + (w1 / 2);
        cirY = y1 + (h1 / 2);
        cirW = w1;
        cirH = h1;
      }

      // Circle bounding box
      if (
          (
              (rectX < cirX + (cirW / 2)) &&
                  (cirX - (cirW / 2) < rectX + rectW) &&
                  (rectY < cirY) &&
                  (cirY < rectY + rectH)
          ) ||
              (
                  (cirY - (cirH / 2) < rectY + rectH) &&
                      (cirY + (cirH / 2) > rectY) &&
                      (rectX < cirX) &&
                      (cirX < rectX + rectW)
              )
      ) {
        // This covers a circle crossing an edge of the rectangle, either with its centre inside
        // the rectangle's height band or inside its width band; a circle near a corner only is
        // left for the corner tests below.
        return 1;
      }
      // Check the rectangle's corners against the circle
      else if (cirW == cirH) {
        int tempX = 0;
        int tempY = 0;
        // Squared radius is (w/2)*(h/2), valid because this branch only runs when w equals h.
        // Example: w = h = 10 gives 25; a corner at distance squared 24 is under 25 and counts.
        int tempR = (cirW / 2) * (cirH / 2);
        int[] tempXY = {0, 0};
        for (int v = 0; v < 4; v++) {
          switch (v) {
            case 0:
              tempXY[0] = rectX;
              tempXY[1] = rectY;
              break;
            case 1:
              tempXY[0] = rectX + rectW;
              tempXY[1] = rectY;
              break;
            case 2:
              tempXY[0] = rectX;
              tempXY[1] = rectY + rectH;
              break;
            case 3:
              tempXY[0] = rectX + rectW;
              tempXY[1] = rectY + rectH;
              break;
          }
          tempX = (tempXY[0] - cirX) * (tempXY[0] - cirX);
          tempY = (tempXY[1] - cirY) * (tempXY[1] - cirY);
          // Strict comparison: a corner exactly on the circle does not count.
          if (tempX + tempY < tempR) {
            return 1;
          }
        }
      } else {
        int tempX = 0;
        int tempY = 0;
        int[] tempXY = new int[2];
        for (int v = 0; v < 4; v++) {
          switch (v) {
            case 0:
              tempXY[0] = rectX;
              tempXY[1] = rectY;
              break;
            case 1:
              tempXY[0] = rectX + rectW;
              tempXY[1] = rectY;
              break;
            case 2:
              tempXY[0] = rectX;
              tempXY[1] = rectY + rectH;
              break;
            case 3:
              tempXY[0] = rectX + rectW;
              tempXY[1] = rectY + rectH;
              break;
          }
          tempX = (tempXY[0] - cirX) * (tempXY[0] - cirX);
          tempY = (tempXY[1] - cirY) * (tempXY[1] - cirY);
          // Inside the ellipse of the box: x^2 / a^2 + y^2 / b^2 < 1, with a = w / 2 and b = h / 2.
          if (tempX * (cirH / 2) * (cirH / 2) + tempY * (cirW / 2) * (cirW / 2) < (cirW / 2) * (cirW / 2) * (cirH / 2) * (cirH / 2)) {
            // Multiplying out avoids division. Width 20 and height 10 give a = 10 and b = 5; a
            // corner at dx 6 and dy 3 gives 36*25 + 9*100 = 1800, which is under 2500, so it
            // overlaps.
            return 1;
          }
        }
      }
    } else if ((shape1 == 1 && shape2 == 1)) {
      // Circle pairs count only when both are square boxes; they overlap when their centres are
      // closer than the sum of the radii.
      if (w1 == h1 && w2 == h2 && (w1 / 2 + w2 / 2) * (w1 / 2 + w2 / 2) >
      (x1 + w1 / 2 - (x2 + w2 / 2)) * (x1 + w1 / 2 - (x2 + w2 / 2)) + (y1 + h1 / 2 - (y2 + h2 / 2)) * (y1 + h1 / 2 - (y2 + h2 / 2))) {
        // Two circles count only when both boxes are square. Boxes of width 10 and 6 overlap when
        // the squared distance between their centres is under 64.
        return 1;
      }
    }
    // Reached for a separate pair of shapes, for two circles whose boxes are not both square, and
    // for unknown shape codes.
    return 0;
  }
}
