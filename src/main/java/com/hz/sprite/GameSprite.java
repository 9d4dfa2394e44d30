/*
 * Builds, shares and draws animated sprites made of fragment image files, frames and animations
 * read from a byte stream. createSprite first looks for an already loaded sprite with the same
 * name ID among world models, NPCs or battle players and clones it; otherwise it parses hash or
 * pack data with fromBytes, which also reuses fragments that other sprites hold. The icon
 * factories decode packed appearance ints into a sprite name ID, then doChangeSpriteIcon swaps
 * each fragment for the part the icons select and a cloak sprite is added for a back style. action
 * advances the current animation and draw paints it, both gated by bits of spriteStatusFlag.
 */
package com.hz.sprite;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.FragmentData;
import com.hz.main.GameCanvas;
import com.hz.main.GameStore;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.ResourceHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameSprite {
   /**
    * Animation IDs are looked up by getAnimation within one sprite's own list, so a repeated value
    * such as 0 (ANIMATION_STAND, ANIMATION_BATTLE_CURSOR, ANIMATION_ARROW_LEFT_DOWN,
    * ANIMATION_MAP_POINTER_PRESS) means a different animation depending on which sprite is asked.
    */
   public static final byte ANIMATION_ARROW_DOWN = 2;
   public static final byte ANIMATION_ARROW_LEFT = 3;
   public static final byte ANIMATION_ARROW_LEFT_DOWN = 0;
   public static final byte ANIMATION_ARROW_RIGHT_UP = 1;
   public static final byte ANIMATION_ARROW_UP = 4;
   public static final byte ANIMATION_BATTLE_ATTACK_ACTION = 7;
   public static final byte ANIMATION_BATTLE_ATTACK_DEF = 11;
   public static final byte ANIMATION_BATTLE_ATTACK_FALLBACK = 8;
   public static final byte ANIMATION_BATTLE_ATTACK_GUN = 15;
   public static final byte ANIMATION_BATTLE_ATTACK_HURT = 12;
   public static final byte ANIMATION_BATTLE_ATTACK_MOVE = 6;
   public static final byte ANIMATION_BATTLE_ATTACK_SKILL = 13;
   public static final byte ANIMATION_BATTLE_ATTACK_START = 5;
   public static final byte ANIMATION_BATTLE_ATTACK_THROW = 10;
   public static final byte ANIMATION_BATTLE_ATTACK_USE = 9;
   public static final byte ANIMATION_BATTLE_BONES = 2;
   public static final byte ANIMATION_BATTLE_CURSOR = 0;
   public static final byte ANIMATION_BATTLE_CURSOR_CANNOT = 3;
   public static final byte ANIMATION_BATTLE_CURSOR_RANGE = 4;
   public static final byte ANIMATION_BATTLE_DEF_START = 14;
   public static final byte ANIMATION_BATTLE_DIE = 1;
   public static final byte ANIMATION_BATTLE_STAND = 4;
   public static final byte ANIMATION_MAP_POINTER_PRESS = 0;
   public static final byte ANIMATION_MOVE = 2;
   public static final byte ANIMATION_MOVE_BACK = 3;
   public static final byte ANIMATION_NONE = -99;
   public static final byte ANIMATION_STAND = 0;
   public static final byte ANIMATION_STAND_BACK = 1;
   public static final byte ANIMATION_UI_POINTER_PRESS = 1;
   public static final int ANI_BATTLE_CUR = 1207;
   public static final short EFF_HIT = 1303;
   public static final short EFF_RANGE = 1;
   /**
    * Each FLAG_ value is a distinct single bit of spriteStatusFlag, from 1 up to 1024; byte or
    * short is only their declared size, and all are combined in the int field.
    */
   private static final byte FLAG_FRONT = 64;
   private static final byte FLAG_HASH_DATA = 1;
   private static final short FLAG_HIGH_TRANSPORT = 256;
   private static final byte FLAG_LOAD_PNG = 32;
   private static final byte FLAG_MOTION_ALIVE = 4;
   private static final byte FLAG_MOTION_TURN_OFF = 2;
   private static final byte FLAG_ROTATE = 16;
   private static final short FLAG_SIMPLE_SPRITE = 128;
   private static final byte FLAG_SPRITE_VISIBLE = 8;
   private static final short FLAG_SUPERQQ = 1024;
   private static final short FLAG_VIP = 512;
   /**
    * Works out to 11, the transport style that createSpriteByIcon maps to sprite 700 + 11 or 900 +
    * 11 instead of a mounted sprite.
    */
   public static final byte HOUSE_NUM_S40 = 6;
   public static final byte HOUSE_TWO_PEOPLE = (byte)(HOUSE_NUM_S40 + 5);
   /**
    * Used both as the sprite name ID loaded by createHouseTwoPeopleSprite and as the backStyle
    * value that puts doChangeSpriteIcon into its two-person mode.
    */
   public static final int HOUSE_TWO_PEOPLE_SPRITE = 790;
   /**
    * PNG_ values are fragment name ranges: doChangeSpriteIcon divides a fragment's name ID by 1000
    * and switches on the result, so 6013 falls under PNG_CLOTHES.
    */
   public static final int PNG_BACK = 5;
   public static final int PNG_CLOTHES = 6;
   public static final int PNG_EQUIP_OTHER = 11;
   public static final int PNG_FACE = 1;
   public static final int PNG_FEET = 3;
   public static final int PNG_HAIR = 0;
   public static final int PNG_HAND = 2;
   public static final int PNG_HELMET = 10;
   public static final int PNG_MINI = 16;
   public static final int PNG_PET = 12;
   public static final int PNG_PET_OTHER = 13;
   public static final int PNG_SHOULDER = 4;
   public static final int PNG_TRANSPORT = 14;
   public static final int PNG_TROUSERS = 7;
   public static final int PNG_WEAPON = 8;
   public static final int PNG_WEAPON_FLASH = 15;
   public static final int SPRITE_BATTLE_LOADING = 1232;
   public static final int SPRITE_CURSOR = 1209;
   public static final int SPRITE_DEF_FIELD = 1225;
   public static final int SPRITE_GUIDE_ARROW = 1221;
   public static final int SPRITE_HEIGHT = 60;
   public static final int SPRITE_HLIGHT = 1212;
   public static final int SPRITE_JUMP_MAP = 1338;
   public static final int SPRITE_LEVUP_UP = 1217;
   public static final int SPRITE_MAN_HEAD = 1213;
   public static final int SPRITE_MYPLAYER_POS = 1231;
   public static final int SPRITE_POINTER_EFFECT = 1216;
   public static final int SPRITE_SUPER_QQ = 1227;
   public static final int SPRITE_USE_ITEM_EFFECT = 1215;
   public static final int SPRITE_VIP = 1228;
   public static final int SPRITE_WOMAN_HEAD = 1214;
   /**
    * Base name IDs for whole sprites: getDefaultSprNameID and getDefaultMiniSprNameID return the
    * START and MINI values by sex and battle, a weapon offset is added to a START value, and a
    * cloak sprite's ID is SPR_INDEX_CLOAK_START plus its back style.
    */
   public static final short SPR_INDEX_CLOAK_START = 1100;
   public static final short SPR_INDEX_EFF_START = 1300;
   public static final short SPR_INDEX_MAN_BATTLE_MINI = 11;
   public static final short SPR_INDEX_MAN_BATTLE_START = 200;
   public static final short SPR_INDEX_MAN_HOUSE_WORLD_START = 700;
   public static final short SPR_INDEX_MAN_WORLD_MINI = 1;
   public static final short SPR_INDEX_MAN_WORLD_START = 100;
   public static final short SPR_INDEX_PET_BATTLE_MINI = 13;
   public static final short SPR_INDEX_PET_BATTLE_START = 600;
   public static final short SPR_INDEX_PET_WORLD_MINI = 3;
   public static final short SPR_INDEX_PET_WORLD_START = 500;
   /**
    * These match getHorseSpriteNameIDByWeapon: a base of 2000 + (transport - 1) * 100 that reaches
    * SPR_INDEX_WEAPON_HOUSE_END gets 26000 added, so transport 21 gives 4000 and then 30000, the
    * value of SPR_INDEX_WEAPON_HOUSE_START_ADD.
    */
   public static final short SPR_INDEX_WEAPON_HOUSE_ADD_DIS = 26000;
   public static final short SPR_INDEX_WEAPON_HOUSE_END = 4000;
   public static final short SPR_INDEX_WEAPON_HOUSE_START = 2000;
   public static final short SPR_INDEX_WEAPON_HOUSE_START_ADD = 30000;
   public static final short SPR_INDEX_WOMAN_BATTLE_MINI = 12;
   public static final short SPR_INDEX_WOMAN_BATTLE_START = 400;
   public static final short SPR_INDEX_WOMAN_HOUSE_WORLD_START = 900;
   public static final short SPR_INDEX_WOMAN_WORLD_MINI = 2;
   public static final short SPR_INDEX_WOMAN_WORLD_START = 300;
   /**
    * Icons of the latest createSpriteByIcon call, shared by all instances; createRandomSprite
    * rebuilds a sprite from them.
    */
   static int randIcon1;
   static int randIcon2;
   static int randIcon3;
   /**
    * Bitset of the FLAG_ constants; each setter clears its own bit before setting it, and
    * updateBattleSpriteStatus copies the whole value.
    */
   private int spriteStatusFlag;
   /**
    * Offset added to the screen position in draw; a cloak or inner sprite is drawn at its own
    * spriteX and spriteY alone, with no screen offset.
    */
   public short spriteX;
   public short spriteY;
   /**
    * Width and height packed together by Tool.setKeyXY and read back by getWidth and getHeight;
    * initWidthAndHeight fills in only a part that still reads as zero.
    */
   int widthAndHeight;
   /**
    * Set only through setCurAnimation; stays null for a simple image sprite or one without
    * animations.
    */
   private Animation curAnimation;
   int nameID;
   /**
    * Fragment files, frames and animations are filled in that order by fromBytes; frames refer to
    * fragment files through the file ID table that fromFragmentFileBytes returns.
    */
   FragmentFile[] fragmentFiles;
   Frame[] frames;
   Animation[] animations;
   public Image simplePng;
   /**
    * Drawn over the body in draw the same way as cloakSprite, but action does not advance it.
    */
   public GameSprite innerSprite;
   /**
    * Built by createSpriteByIcon when the back style is above zero; action advances it and draw
    * paints it together with this sprite.
    */
   GameSprite cloakSprite;

   /**
    * Only the visible and alive bits start set, so a new sprite draws and animates until told
    * otherwise; the static factories below are the only way to build one.
    */
   private GameSprite(int _nameID) {
      this.nameID = -1;
      this.fragmentFiles = null;
      this.frames = null;
      this.animations = null;
      this.nameID = _nameID;
      this.setSpriteVisible(true);
      this.setMotionAlive(true);
   }

   public Animation getCurAnimation() {
      return this.curAnimation;
   }

   public int getCurAniID() {
      Animation cur = this.getCurAnimation();
      return cur != null ? cur.getAnimationID() : -1;
   }

   /**
    * Passing null keeps the current animation, only sizes the sprite from simplePng if there is
    * one, and returns false. Passing the animation already current returns true without restarting
    * it, so calling this each frame with the same ID keeps playback going. A different animation
    * becomes current, sizes the sprite, gets loopTime -1 and is reset with init.
    */
   public boolean setCurAnimation(Animation animation) {
      boolean isHaveAni = true;
      if (animation == null) {
         if (this.simplePng != null) {
            this.initWidthAndHeight(this.simplePng.getWidth(), this.simplePng.getHeight());
         }

         isHaveAni = false;
      } else if (this.getCurAnimation() != animation) {
         this.curAnimation = animation;
         this.initWidthAndHeight(this.curAnimation.getWidth(), this.curAnimation.getHeight());
         this.curAnimation.loopTime = -1;
         this.curAnimation.init();
      }

      return isHaveAni;
   }

   /**
    * Only a part that getWidth or getHeight reports as zero is taken from the animation, so the
    * first animation or image to set a size keeps it: a sprite sized 48 by 72 stays so when a 64
    * by 80 animation is set later. SPRITE_JUMP_MAP takes a height of 40 when its height is first
    * filled in.
    */
   private final void initWidthAndHeight(int aniWidth, int aniHeight) {
      int width = this.getWidth();
      if (width == 0) {
         width = aniWidth;
      }

      int height = this.getHeight();
      if (height == 0) {
         height = aniHeight;
         if (this.nameID == SPRITE_JUMP_MAP) {
            height = 40;
         }
      }

      this.widthAndHeight = Tool.setKeyXY(width, height);
   }

   /**
    * Called after loading and cloning, so each sprite with animations starts on the first one in
    * its list.
    */
   public void setFirstAnimation() {
      if (this.animations != null && this.animations.length > 0) {
         this.setCurAnimation(this.animations[0]);
      }

   }

   /**
    * An ID this sprite lacks behaves like passing null and returns false.
    */
   public boolean setCurAnimation(int aniID) {
      return this.setCurAnimation(this.getAnimation(aniID));
   }

   /**
    * The loop time is set after the switch, because switching to a new animation resets loopTime
    * to -1.
    */
   public void setCurAnimation(int aniID, int looptime) {
      this.setCurAnimation(aniID);
      this.setCurAnimationLoopTime(looptime);
   }

   public void setCurAnimationLoopTime(int looptime) {
      Animation curAnimation = this.getCurAnimation();
      if (curAnimation != null) {
         curAnimation.setLoopTime(looptime);
      }

   }

   /**
    * -1 when no animation is current.
    */
   public int getCurAnimationLoopTime() {
      Animation curAnimation = this.getCurAnimation();
      return curAnimation != null ? (int)curAnimation.getLoopTime() : -1;
   }

   /**
    * Linear search returning the first match; null entries are skipped, and a missing list or ID
    * gives null.
    */
   private final Animation getAnimation(int aniID) {
      if (this.animations != null) {
         for(int i = 0; i < this.animations.length; ++i) {
            Animation animation = this.animations[i];
            if (animation != null && animation.animationID == aniID) {
               return animation;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public int getWidth() {
      return Tool.getXKey(this.widthAndHeight);
   }

   public int getHeight() {
      return Tool.getYKey(this.widthAndHeight);
   }

   public int getNameID() {
      return this.nameID;
   }

   /**
    * Name ID 0 is a value createSprite rejects, and with no animations draw falls back to
    * drawSimple for this sprite.
    */
   public static GameSprite createSimplePngSprite(Image img) {
      GameSprite sprite = new GameSprite(0);
      sprite.setSimpleSprite(true);
      sprite.simplePng = img;
      return sprite;
   }

   public static GameSprite createSprite(int _nameID) {
      return createSprite(_nameID, false);
   }

   public static GameSprite createBattleEffSprite(int _nameID) {
      return createSprite(_nameID, true);
   }

   /**
    * Each public createSprite path loads fragment PNGs; only createWorkerSprite also reads from
    * FragmentData.
    */
   public static GameSprite createSprite(int _nameID, boolean isBattle) {
      return createSprite(_nameID, true, false, isBattle);
   }

   public static GameSprite createWorkerSprite(int _nameID, boolean isBattle) {
      return createSprite(_nameID, true, true, isBattle);
   }

   /**
    * Resolution order: a clone of a loaded sprite with the same name ID from getSpriteByName, then
    * FragmentData hash data when isHashData, then ResourceHandler's pack. Non-positive IDs,
    * missing data and any exception while parsing all yield null, so callers must handle null.
    */
   private static final GameSprite createSprite(int _nameID, boolean isLoadPngFormByte, boolean isHashData, boolean isBattle) {
      if (_nameID <= 0) {
         return null;
      } else {
         try {
            GameSprite cloneSprite = getSpriteByName(_nameID, isBattle);
            // A clone reuses another sprite's frames and gets copies of its fragments, so no bytes
            // are parsed; only the two load flags are set for this caller, and no cloak is cloned.
            if (cloneSprite != null) {
               cloneSprite.setLoadPngFromByte(isLoadPngFormByte);
               cloneSprite.setHashData(isHashData);
               return cloneSprite;
            }

            GameSprite gameSprite = new GameSprite(_nameID);
            gameSprite.setLoadPngFromByte(isLoadPngFormByte);
            gameSprite.setHashData(isHashData);
            DataInputStream dis = null;
            if (isHashData) {
               FragmentData dataObject = FragmentData.getSprByID(_nameID);
               if (dataObject != null) {
                  byte[] data = dataObject.data;
                  // Type 2 hash data is a whole image: the sprite becomes a simple sprite drawn
                  // from simplePng, with no fragments or animations.
                  if (dataObject.type == 2) {
                     gameSprite.setSimpleSprite(true);
                     gameSprite.simplePng = Utilities.loadColorImage(data, null);
                     return gameSprite;
                  }

                  dis = new DataInputStream(new ByteArrayInputStream(data));
               }
            }

            // Reached when hash data was not asked for or not found.
            if (dis == null) {
               byte[] sprData = ResourceHandler.getAniSprDataInPack(_nameID);
               if (sprData != null) {
                  dis = new DataInputStream(new ByteArrayInputStream(sprData));
               }
            }

            if (dis == null) {
               return null;
            }

            gameSprite.fromBytes(dis, isBattle);
            return gameSprite;
         } catch (Exception e) {
            return null;
         }
      }
   }

   /**
    * Sex is bit 0 of icon1: 0 gives the man head sprite, 1 the woman head sprite.
    * Model.myHeadSprite is reused and recoloured in place when its name ID matches, so the
    * returned object may be that shared sprite. icon2 and icon3 go in as 0, so parts read from
    * them take their zero or minimum styles.
    */
   public static GameSprite createHeadSpriteByIcon(int icon1) {
      byte sex = (byte)(icon1 >> 0 & 1);
      int spriteID;
      if (sex == 0) {
         spriteID = SPRITE_MAN_HEAD;
      } else {
         spriteID = SPRITE_WOMAN_HEAD;
      }

      GameSprite sprite = Model.myHeadSprite;
      if (sprite == null || sprite.nameID != spriteID) {
         sprite = createSprite(spriteID);
      }

      if (sprite != null) {
         sprite.doChangeSpriteIcon(icon1, 0, 0, sex, 0, 0, 0, 0, false, false);
      }

      return sprite;
   }

   /**
    * Same as createHeadSpriteByIcon but always builds a fresh sprite, leaving Model.myHeadSprite
    * untouched.
    */
   public static GameSprite createOtherHeadSpriteByIcon(int icon1) {
      byte sex = (byte)(icon1 >> 0 & 1);
      int spriteID;
      if (sex == 0) {
         spriteID = SPRITE_MAN_HEAD;
      } else {
         spriteID = SPRITE_WOMAN_HEAD;
      }

      GameSprite sprite = createSprite(spriteID);
      if (sprite != null) {
         sprite.doChangeSpriteIcon(icon1, 0, 0, sex, 0, 0, 0, 0, false, false);
      }

      return sprite;
   }

   /**
    * Pet style is icon1 bits 0-5 and colour bits 6-7; style 0 returns null. With the GameStore
    * setting 268435456 on, fixed sprite 13 (battle) or 3 (world) is used with PNGs loaded and no
    * recolouring; otherwise style 5 gives sprite 604 in battle or 504 in the world.
    */
   public static GameSprite createPetSpriteByIcon(int icon1, boolean isBattle) {
      int petStyle = icon1 >> 0 & 63;
      int petColor = icon1 >> 6 & 3;
      GameSprite sprite;
      if (petStyle <= 0) {
         sprite = null;
      } else {
         boolean isLoadPngFormByte = false;
         int spriteNameID;
         if (GameStore.isGameSetting(268435456)) {
            if (isBattle) {
               spriteNameID = 13;
            } else {
               spriteNameID = 3;
            }

            isLoadPngFormByte = true;
         } else if (isBattle) {
            spriteNameID = 600 + petStyle - 1;
         } else {
            spriteNameID = 500 + petStyle - 1;
         }

         sprite = createSprite(spriteNameID, isLoadPngFormByte, false, isBattle);
         if (sprite != null && !isLoadPngFormByte) {
            // The pet colour goes in as backStyle and the style as transportStyle, so a PNG_PET
            // fragment moves within its group of four by the colour, e.g. 12001 with colour 2
            // becomes 12003.
            sprite.doChangeSpriteIcon(icon1, 0, 0, 0, 0, 0, petColor, petStyle, false, isBattle);
         }
      }

      return sprite;
   }

   /**
    * Uses the icons from the last createSpriteByIcon call, which this call records again, and
    * starts the move animation.
    */
   public static GameSprite createRandomSprite() {
      GameSprite s = createSpriteByIcon(randIcon1, randIcon2, randIcon3, false);
      if (s != null) {
         s.setCurAnimation(ANIMATION_MOVE);
      }

      return s;
   }

   /**
    * Builds one of the fixed sprites 1, 2, 11 or 12 by sex and battle. Weapon styles above 192 are
    * lowered by 96, e.g. 200 becomes 104, before doChangeSpriteIcon picks fragments from them.
    */
   private static GameSprite createMiniSpriteByIcon(int icon1, int icon2, int icon3, boolean isBattle) {
      byte sex = (byte)(icon1 >> 0 & 1);
      int spriteNameID = getDefaultMiniSprNameID(sex, isBattle);
      GameSprite sprite = createSprite(spriteNameID, false, false, isBattle);
      if (sprite != null) {
         int lWeaponStyle = icon2 >> 6 & 255;
         int rWeaponStyle = icon2 >> 16 & 255;
         if (lWeaponStyle > 192) {
            lWeaponStyle -= 96;
         }

         if (rWeaponStyle > 192) {
            rWeaponStyle -= 96;
         }

         sprite.doChangeSpriteIcon(icon1, icon2, icon3, sex, lWeaponStyle, rWeaponStyle, 0, 0, false, isBattle);
      }

      return sprite;
   }

   /**
    * Loads sprite 790 and runs doChangeSpriteIcon on it once per model; backStyle 790 makes each
    * pass change only fragments of that model's sex, so both models' parts end up on one sprite.
    * Only the leader's pass gets a transport style (icon3 bits 22-25), so transport fragments take
    * the leader's colour. Either model null gives null, and the tab status calls run only when the
    * sprite loaded.
    */
   public static GameSprite createHouseTwoPeopleSprite(Model leaderModel, Model twoHouseModel) {
      if (leaderModel != null && twoHouseModel != null) {
         int spriteNameID = HOUSE_TWO_PEOPLE_SPRITE;
         GameSprite sprite = createSprite(spriteNameID, false, false, false);
         if (sprite != null) {
            int transportStyle = leaderModel.getIcon3() >> 22 & 15;
            sprite.doChangeSpriteIcon(leaderModel.getIcon1(), leaderModel.getIcon2(), leaderModel.getIcon3(), leaderModel.getSex(), 0, 0, HOUSE_TWO_PEOPLE_SPRITE, transportStyle, false, false);
            sprite.doChangeSpriteIcon(twoHouseModel.getIcon1(), twoHouseModel.getIcon2(), twoHouseModel.getIcon3(), twoHouseModel.getSex(), 0, 0, HOUSE_TWO_PEOPLE_SPRITE, 0, false, false);
            leaderModel.setTabStatus(false, 524288);
            twoHouseModel.setTabStatus(true, 524288);
         }

         return sprite;
      } else {
         return null;
      }
   }

   /**
    * Stores the icons for createRandomSprite first. With the GameStore setting 268435456 on,
    * createMiniSpriteByIcon builds the sprite; otherwise the name ID comes from sex, weapons and
    * transport, parts are applied by doChangeSpriteIcon, and a cloak sprite is attached for a back
    * style.
    */
   public static GameSprite createSpriteByIcon(int icon1, int icon2, int icon3, boolean isBattle) {
      randIcon1 = icon1;
      randIcon2 = icon2;
      randIcon3 = icon3;
      GameSprite sprite;
      if (GameStore.isGameSetting(268435456)) {
         sprite = createMiniSpriteByIcon(icon1, icon2, icon3, isBattle);
      } else {
         // Sex is icon1 bit 0; left weapon icon2 bits 6-13, right weapon bits 16-23; back style
         // icon3 bits 0-3 with extra bit 28; transport icon3 bits 22-25 with extra bits 29 and 31,
         // the extra bits shifted by Tool.getBitNum(15) and bit 31 by one more.
         byte sex = (byte)(icon1 >> 0 & 1);
         int lWeaponStyle = icon2 >> 6 & 255;
         int rWeaponStyle = icon2 >> 16 & 255;
         int backStyle = icon3 >> 0 & 15;
         int backAdd = icon3 >> 28 & 1;
         if (backAdd > 0) {
            backStyle += backAdd << Tool.getBitNum(15);
         }

         int transportStyle = icon3 >> 22 & 15;
         int transAdd = icon3 >> 29 & 1;
         if (transAdd > 0) {
            transportStyle += transAdd << Tool.getBitNum(15);
         }

         transAdd = icon3 >> 31 & 1;
         if (transAdd > 0) {
            transportStyle += transAdd << Tool.getBitNum(15) + 1;
         }

         // Two-handed means both weapon styles are non-zero; it picks other sprite offsets and
         // makes doChangeSpriteIcon fill weapon fragments left then right.
         boolean isTwoHand = lWeaponStyle > 0 && rWeaponStyle > 0;
         int spriteNameID;
         // Transport is ignored in battle. Style 11 picks 711 for a man or 911 for a woman; other
         // styles go to getHorseSpriteNameIDByWeapon. Without transport, a man in the world with
         // left weapon 20 and no right weapon gets 100 + 14 = 114.
         if (transportStyle > 0 && !isBattle) {
            if (transportStyle == 11) {
               if (sex == 0) {
                  spriteNameID = 700 + transportStyle;
               } else {
                  spriteNameID = 900 + transportStyle;
               }
            } else {
               spriteNameID = getHorseSpriteNameIDByWeapon(sex, transportStyle, lWeaponStyle, rWeaponStyle, isTwoHand);
            }
         } else {
            spriteNameID = getSpriteNameIDByWeapon(getDefaultSprNameID(sex, isBattle), lWeaponStyle, rWeaponStyle, isTwoHand, isBattle);
         }

         sprite = createSprite(spriteNameID, false, false, isBattle);
         if (sprite != null) {
            sprite.doChangeSpriteIcon(icon1, icon2, icon3, sex, lWeaponStyle, rWeaponStyle, backStyle, transportStyle, isTwoHand, isBattle);
            if (backStyle > 0) {
               // The cloak sprite's ID is 1100 + backStyle and it gets the same icons, so its
               // fragments match the body's parts.
               sprite.cloakSprite = createSprite(1100 + backStyle, isBattle);
               if (sprite.cloakSprite != null) {
                  sprite.cloakSprite.doChangeSpriteIcon(icon1, icon2, icon3, sex, lWeaponStyle, rWeaponStyle, backStyle, transportStyle, isTwoHand, isBattle);
               }
            }

            // Transport styles 2 and 4 out of battle set the high transport flag, which
            // cloneSprite and updateBattleSpriteStatus carry over.
            if ((transportStyle == 2 || transportStyle == 4) && !isBattle) {
               sprite.setHighTransport(true);
            }
         }
      }

      return sprite;
   }

   // Replaces each fragment with the part chosen by the packed icon bits.
   private final void doChangeSpriteIcon(int icon1, int icon2, int icon3, int sex, int lWeaponStyle, int rWeaponStyle, int backStyle, int transportStyle, boolean isTwoHand, boolean isBattle) {
      // icon1 layout: hair style bits 7-10 and colour 11-12, face 13-16, hand style 17-18 and
      // colour 19-20, feet style 21-22 and colour 23-24, helmet style 25-29 and colour 30-31.
      int hairStyle = icon1 >> 7 & 15;
      int hairColor = icon1 >> 11 & 3;
      int faceStyle = icon1 >> 13 & 15;
      int handStyle = icon1 >> 17 & 3;
      int handColor = icon1 >> 19 & 3;
      int feetStyle = icon1 >> 21 & 3;
      int feetColor = icon1 >> 23 & 3;
      // Hand style 3 forces feet style 4, a value the two-bit feet field cannot hold.
      if (handStyle == 3) {
         feetStyle = 4;
      }

      int helmetStyle = icon1 >> 25 & 31;
      int helmetColor = icon1 >> 30 & 3;
      // icon2 layout: shoulder style bits 0-3 with extra bit 31 and colour 4-5, left weapon colour
      // 14-15, right weapon colour 24-25, weapon flash 28-30.
      int shoulderStyle = icon2 >> 0 & 15;
      int shoulderColor = icon2 >> 4 & 3;
      int shoulderAdd = icon2 >> 31 & 1;
      if (shoulderAdd > 0) {
         shoulderStyle += shoulderAdd << Tool.getBitNum(15);
      }

      // Shoulder style 25 replaces the helmet with style 32 in the shoulder colour, a value the
      // five-bit helmet field cannot hold.
      if (shoulderStyle == 25) {
         helmetStyle = 32;
         helmetColor = shoulderColor;
      }

      int lWeaponColor = icon2 >> 14 & 3;
      int rWeaponColor = icon2 >> 24 & 3;
      int weaponFlash = icon2 >> 28 & 7;
      // icon3 layout: back colour bits 4-5, clothes style 6-11 and colour 12-13, trousers style
      // 14-19 and colour 20-21, transport colour 26-27, and bit 30 as the flag read below.
      int backColor = icon3 >> 4 & 3;
      int clothesStyle = icon3 >> 6 & 63;
      int clothesColor = icon3 >> 12 & 3;
      // Clothes and trousers styles are at least 1, so those fragments are always replaced, never
      // cleared.
      if (clothesStyle <= 0) {
         clothesStyle = 1;
      }

      int trousersStyle = icon3 >> 14 & 63;
      int trousersColor = icon3 >> 20 & 3;
      if (trousersStyle <= 0) {
         trousersStyle = 1;
      }

      // With bit 30 set, clothes 23 or 24 give hand 4 and feet 5, and clothes 26 gives hand 5 and
      // feet 6; other clothes keep the styles read above.
      int isFash = icon3 >> 30 & 1;
      if (isFash > 0) {
         if (clothesStyle != 23 && clothesStyle != 24) {
            if (clothesStyle == 26) {
               handStyle = 5;
               feetStyle = 6;
            }
         } else {
            handStyle = 4;
            feetStyle = 5;
         }
      }

      int transportColor = icon3 >> 26 & 3;
      // Each fragment's name ID divided by 1000 picks the body part. A part either gets a new name
      // ID in changeID, is cleared when changeID stays -1, or through continue is left as loaded.
      // leftFragment remembers the first weapon fragment met in a two-handed sprite.
      if (this.fragmentFiles != null) {
         FragmentFile leftFragment = null;
         boolean isTwoPeopleHouse;
         if (backStyle == HOUSE_TWO_PEOPLE_SPRITE) {
            isTwoPeopleHouse = true;
         } else {
            isTwoPeopleHouse = false;
         }

         for(int i = 0; i < this.fragmentFiles.length; ++i) {
            FragmentFile fragmentFile = this.fragmentFiles[i];
            if (fragmentFile != null) {
               int nameID = fragmentFile.getNameID();
               int changeID = -1;
               int rangeID = nameID / 1000;
               boolean isCheckRightHand = false;
               // Two-person mode touches only hair, face, shoulder, clothes, trousers and
               // transport. Bit 2 of (nameID - 1) tells which person a fragment is for, e.g. 6005
               // gives 1 and is skipped unless sex is 1; skipped fragments keep what the other
               // pass set. A zero hair or face style clears that fragment for both people.
               if (isTwoPeopleHouse) {
                  switch (rangeID) {
                     case PNG_HAIR:
                        if (hairStyle <= 0) {
                           break;
                        }

                        if ((nameID - 1 >> 2 & 1) == sex) {
                           // Each style owns eight IDs in its thousand, four per sex and one per
                           // colour, starting at 1: hair style 2, sex 1, colour 3 gives 16 - 7 + 4
                           // + 3 = 16.
                           changeID = (hairStyle << 3) + 0 - 7 + (sex << 2) + hairColor;
                           break;
                        }
                        continue;
                     case PNG_FACE:
                        if (faceStyle <= 0) {
                           break;
                        }

                        if ((nameID - 1 >> 2 & 1) == sex) {
                           // Faces take no colour, so only the first of the sex's four IDs is
                           // used; face 1 for sex 0 is 1001.
                           changeID = (faceStyle << 3) + 1000 - 7 + (sex << 2);
                           break;
                        }
                        continue;
                     case PNG_SHOULDER:
                        if ((nameID - 1 >> 2 & 1) == sex) {
                           if (shoulderStyle > 0) {
                              changeID = (shoulderStyle << 3) + 4000 - 7 + (sex << 2) + shoulderColor;
                           }
                           break;
                        }
                        continue;
                     case PNG_CLOTHES:
                        if (clothesStyle <= 0) {
                           break;
                        }

                        if ((nameID - 1 >> 2 & 1) == sex) {
                           changeID = (clothesStyle << 3) + 6000 - 7 + (sex << 2) + clothesColor;
                           break;
                        }
                        continue;
                     case PNG_TROUSERS:
                        if (trousersStyle <= 0) {
                           break;
                        }

                        if ((nameID - 1 >> 2 & 1) == sex) {
                           changeID = (trousersStyle << 3) + 7000 - 7 + (sex << 2) + trousersColor;
                           break;
                        }
                        continue;
                     case PNG_TRANSPORT:
                        if (transportStyle > 0) {
                           // Transport fragments sit in groups of four starting one above a
                           // multiple of four; subtracting (nameID - 1) & 3 finds the group's
                           // first ID and the colour picks within it, e.g. 14007 with colour 1
                           // gives 14005 + 1 = 14006.
                           changeID = nameID - (nameID - 1 & 3) + transportColor;
                           break;
                        }
                        continue;
                     default:
                        // Parts without a rule here keep their name and only load an image if they
                        // have none.
                        if (fragmentFile.isNullImage()) {
                           fragmentFile.loadImage("/ani/", (short)nameID);
                        }
                        continue;
                  }
               } else {
                  // Outside two-person mode every listed part is changed, whatever sex the
                  // fragment was loaded for.
                  switch (rangeID) {
                     case PNG_HAIR:
                        if (hairStyle > 0) {
                           changeID = (hairStyle << 3) + 0 - 7 + (sex << 2) + hairColor;
                        }
                        break;
                     case PNG_FACE:
                        if (faceStyle > 0) {
                           changeID = (faceStyle << 3) + 1000 - 7 + (sex << 2);
                        }
                        break;
                     case PNG_HAND:
                        if (handStyle > 0) {
                           changeID = (handStyle << 3) + 2000 - 7 + (sex << 2) + handColor;
                        }
                        break;
                     case PNG_FEET:
                        if (feetStyle > 0) {
                           changeID = (feetStyle << 3) + 3000 - 7 + (sex << 2) + feetColor;
                        }
                        break;
                     case PNG_SHOULDER:
                        if (shoulderStyle > 0) {
                           changeID = (shoulderStyle << 3) + 4000 - 7 + (sex << 2) + shoulderColor;
                        }
                        break;
                     case PNG_BACK:
                        if (backStyle > 0) {
                           // Back and helmet use four IDs per style with no sex split: back style
                           // 1 colour 0 gives 5001, helmet style 3 colour 1 gives 10010.
                           changeID = 5000 + (backStyle << 2) - 3 + backColor;
                        }
                        break;
                     case PNG_CLOTHES:
                        if (clothesStyle > 0) {
                           changeID = (clothesStyle << 3) + 6000 - 7 + (sex << 2) + clothesColor;
                        }
                        break;
                     case PNG_TROUSERS:
                        if (trousersStyle > 0) {
                           changeID = (trousersStyle << 3) + 7000 - 7 + (sex << 2) + trousersColor;
                        }
                        break;
                     case PNG_WEAPON:
                        // In a two-handed sprite the first weapon fragment takes the left weapon
                        // and each later one the right; with one hand a set right weapon overrides
                        // the left, so each weapon fragment shows the same weapon.
                        if (isTwoHand) {
                           if (leftFragment == null) {
                              if (lWeaponStyle > 0) {
                                 changeID = getWeaponIcon(lWeaponStyle, lWeaponColor);
                              }

                              leftFragment = fragmentFile;
                           } else {
                              // Marks the right-hand slot, so that if it needs the name the left
                              // fragment has, a clone of that fragment is used instead of a fresh
                              // lookup.
                              isCheckRightHand = true;
                              if (rWeaponStyle > 0) {
                                 changeID = getWeaponIcon(rWeaponStyle, rWeaponColor);
                              }
                           }
                        } else {
                           if (lWeaponStyle > 0) {
                              changeID = getWeaponIcon(lWeaponStyle, lWeaponColor);
                           }

                           if (rWeaponStyle > 0) {
                              changeID = getWeaponIcon(rWeaponStyle, rWeaponColor);
                           }
                        }
                        break;
                     case PNG_HELMET:
                        if (helmetStyle > 0) {
                           changeID = 10000 + (helmetStyle << 2) - 3 + helmetColor;
                        }
                        break;
                     // Pet fragments move within their group of four by backStyle, which for pets
                     // carries the pet colour.
                     case PNG_PET:
                        if (transportStyle > 0) {
                           changeID = nameID - (nameID - 1 & 3) + backStyle;
                        }
                        break;
                     case PNG_TRANSPORT:
                        if (transportStyle > 0) {
                           changeID = nameID - (nameID - 1 & 3) + transportColor;
                        }
                        break;
                     case PNG_WEAPON_FLASH:
                        if (weaponFlash > 0) {
                           // Flash value n picks the ID n - 1 above the group's first ID; flash 0
                           // clears the fragment.
                           changeID = nameID - (nameID - 1 & 3) + (weaponFlash - 1);
                        }
                        break;
                     case PNG_MINI:
                        // Weapon fragments in 16100-16199 take the weapon offset from
                        // getSpriteNameIDByWeapon; with no offset the result stays 16100 and the
                        // fragment is cleared.
                        if (nameID >= 16100 && nameID < 16200) {
                           changeID = getSpriteNameIDByWeapon(16100, lWeaponStyle, rWeaponStyle, false, true);
                           if (changeID == 16100) {
                              changeID = -1;
                           }
                        } else if (nameID >= 16007 && nameID < 16100) {
                           // Job is icon1 bits 3-6. Name IDs 16007, 16008, 16011, 16013, 16015,
                           // 16017, 16019 and 16021 count as clothes; jobs 4, 2, 1 and any other
                           // job each map the clothes part and the other part to a pair by sex,
                           // e.g. job 2, sex 1, non-clothes gives 16022.
                           int job = icon1 >> 3 & 15;
                           boolean isClothes = false;
                           if (nameID == 16007 || nameID == 16008 || nameID == 16011 || nameID == 16013 || nameID == 16015 || nameID == 16017 || nameID == 16019 || nameID == 16021) {
                              isClothes = true;
                           }

                           if (job == 4) {
                              if (isClothes) {
                                 if (sex == 0) {
                                    changeID = 16015;
                                 } else {
                                    changeID = 16017;
                                 }
                              } else if (sex == 0) {
                                 changeID = 16016;
                              } else {
                                 changeID = 16018;
                              }
                           } else if (job == 2) {
                              if (isClothes) {
                                 if (sex == 0) {
                                    changeID = 16019;
                                 } else {
                                    changeID = 16021;
                                 }
                              } else if (sex == 0) {
                                 changeID = 16020;
                              } else {
                                 changeID = 16022;
                              }
                           } else if (job == 1) {
                              if (isClothes) {
                                 if (sex == 0) {
                                    changeID = 16011;
                                 } else {
                                    changeID = 16013;
                                 }
                              } else if (sex == 0) {
                                 changeID = 16012;
                              } else {
                                 changeID = 16014;
                              }
                           } else if (isClothes) {
                              if (sex == 0) {
                                 changeID = 16007;
                              } else {
                                 changeID = 16008;
                              }
                           } else if (sex == 0) {
                              changeID = 16009;
                           } else {
                              changeID = 16010;
                           }
                        } else {
                           if (fragmentFile.isNullImage()) {
                              fragmentFile.loadImage("/ani/", (short)nameID);
                           }
                           continue;
                        }
                        break;
                     default:
                        if (fragmentFile.isNullImage()) {
                           fragmentFile.loadImage("/ani/", (short)nameID);
                        }
                        continue;
                  }
               }

               // -1 clears the fragment's image but keeps the fragment object in its slot.
               if (changeID == -1) {
                  fragmentFile.clearImage();
               } else {
                  if (changeID != nameID) {
                     // Reusing the left weapon fragment skips a second lookup when both hands show
                     // the same weapon icon.
                     if (isCheckRightHand && leftFragment != null && leftFragment.getNameID() == changeID) {
                        this.fragmentFiles[i] = FragmentFile.cloneFragmentFile(leftFragment);
                        if (this.fragmentFiles[i].isNullImage()) {
                           this.fragmentFiles[i].loadImage("/ani/", (short)changeID);
                        }
                        continue;
                     }

                     // Searches loaded sprites for the new name first and creates a fragment only
                     // if none has it; if that yields null, the old fragment stays in its slot
                     // with its image cleared.
                     fragmentFile = this.updateFragmentByPngName("/ani/", (short)changeID, isBattle);
                     if (fragmentFile == null) {
                        this.fragmentFiles[i].clearImage();
                     } else {
                        this.fragmentFiles[i] = fragmentFile;
                     }
                  }

                  // Covers both an unchanged name and a found fragment with no image.
                  if (fragmentFile != null && fragmentFile.isNullImage()) {
                     fragmentFile.loadImage("/ani/", (short)changeID);
                  }
               }
            }
         }
      }

   }

   /**
    * A fragment found elsewhere comes from FragmentFile.cloneFragmentFile and gets its image
    * loaded if missing; a new one is created with image loading on.
    */
   private final FragmentFile updateFragmentByPngName(String spritePath, short changeID, boolean isBattle) {
      FragmentFile fragment = getFragmentByName(changeID, isBattle);
      if (fragment == null) {
         fragment = FragmentFile.createFragmentFile(spritePath, changeID, true, null, null);
      } else if (fragment.isNullImage()) {
         fragment.loadImage(spritePath, changeID);
      }

      return fragment;
   }

   /**
    * Four IDs per weapon style from 8001: style 5 colour 2 gives 8000 + 20 - 3 + 2 = 8019.
    */
   private static final int getWeaponIcon(int weaponStyle, int weaponColor) {
      return 8000 + (weaponStyle << 2) - 3 + weaponColor;
   }

   /**
    * 100 or 300 for a man or woman in the world, 200 or 400 in battle.
    */
   private static final int getDefaultSprNameID(int sex, boolean isBattle) {
      int _spriteID;
      if (sex == 0) {
         _spriteID = 100;
         if (isBattle) {
            _spriteID = 200;
         }
      } else {
         _spriteID = 300;
         if (isBattle) {
            _spriteID = 400;
         }
      }

      return _spriteID;
   }

   /**
    * 1 or 2 for a man or woman in the world, 11 or 12 in battle.
    */
   private static final int getDefaultMiniSprNameID(int sex, boolean isBattle) {
      int _spriteID;
      if (sex == 0) {
         _spriteID = 1;
         if (isBattle) {
            _spriteID = 11;
         }
      } else {
         _spriteID = 2;
         if (isBattle) {
            _spriteID = 12;
         }
      }

      return _spriteID;
   }

   /**
    * A weapon ID maps to type 13 plus one per 16 IDs: IDs 1-16 give 13, 17-32 give 14. Type 24
    * (IDs 177-192) counts as no weapon and type 25 (193-208) becomes 34. A non-zero right type
    * wins over the left. Types 13, 15 and 21 add 50 more when two-handed; others are added as they
    * are, e.g. 200 + 14 = 214 in battle.
    */
   private static final int getSpriteNameIDByWeapon(int _spriteID, int leftWeaponID, int rightWeaponID, boolean isTwoHand, boolean isBattle) {
      int leftWeaponType = 0;
      if (leftWeaponID > 0) {
         leftWeaponType = (leftWeaponID - 1 >> 4) + 13;
         if (leftWeaponType == 24) {
            leftWeaponType = 0;
         } else if (leftWeaponType == 25) {
            leftWeaponType = 34;
         }
      }

      int rightWeaponType = 0;
      if (rightWeaponID > 0) {
         rightWeaponType = (rightWeaponID - 1 >> 4) + 13;
         if (rightWeaponType == 24) {
            rightWeaponType = 0;
         } else if (rightWeaponType == 25) {
            rightWeaponType = 34;
         }
      }

      int itemType = leftWeaponType;
      if (rightWeaponType != 0) {
         itemType = rightWeaponType;
      }

      // Type 0 and 17 add nothing, so the base sprite is kept.
      switch(itemType) {
         case 0:
         case 17:
         case 24:
            break;
         case 13:
            if (isTwoHand) {
               _spriteID += 63;
            } else {
               _spriteID += 13;
            }
            break;
         case 15:
            if (isTwoHand) {
               _spriteID += 65;
            } else {
               _spriteID += 15;
            }
            break;
         case 21:
            if (isTwoHand) {
               _spriteID += 71;
            } else {
               _spriteID += 21;
            }
            break;
         default:
            _spriteID += itemType;
      }

      return _spriteID;
   }

   /**
    * Same type mapping, but type 24 is kept and lands in the no-weapon case anyway. The base is
    * 2000 + (transport - 1) * 100, moved up by 26000 from 4000 on, plus 50 for a woman: transport
    * 3 for a woman gives 2250. Two-handed types 13, 15 and 21 add 20 more than one-handed, e.g.
    * 2250 + 33 = 2283.
    */
   private static final int getHorseSpriteNameIDByWeapon(int sex, int transportStyle, int leftWeaponID, int rightWeaponID, boolean isTwoHand) {
      int leftWeaponType = 0;
      if (leftWeaponID > 0) {
         leftWeaponType = (leftWeaponID - 1 >> 4) + 13;
         if (leftWeaponType == 25) {
            leftWeaponType = 34;
         }
      }

      int rightWeaponType = 0;
      if (rightWeaponID > 0) {
         rightWeaponType = (rightWeaponID - 1 >> 4) + 13;
         if (rightWeaponType == 25) {
            rightWeaponType = 34;
         }
      }

      int itemType = leftWeaponType;
      if (rightWeaponType != 0) {
         itemType = rightWeaponType;
      }

      int _spriteID = 2000 + (transportStyle - 1) * 100;
      if (_spriteID >= 4000) {
         _spriteID += 26000;
      }

      if (sex == 1) {
         _spriteID += 50;
      }

      // With no weapon, or type 17 or 24, the rider uses the same 700 or 900 based sprite as
      // transport style 11, dropping the base worked out above.
      switch(itemType) {
         case 0:
         case 17:
         case 24:
            if (sex == 0) {
               _spriteID = transportStyle + 700;
            } else {
               _spriteID = transportStyle + 900;
            }
            break;
         case 13:
            if (isTwoHand) {
               _spriteID += 33;
            } else {
               _spriteID += 13;
            }
            break;
         case 15:
            if (isTwoHand) {
               _spriteID += 35;
            } else {
               _spriteID += 15;
            }
            break;
         case 21:
            if (isTwoHand) {
               _spriteID += 41;
            } else {
               _spriteID += 21;
            }
            break;
         default:
            _spriteID += itemType;
      }

      return _spriteID;
   }

   /**
    * Match order is the model's own sprite, its cloak, then its pet's sprite; a match is cloned
    * without its cloak.
    */
   private static final GameSprite getSpriteInModel(Model model, int nameID) {
      GameSprite sprite = null;
      if (model != null) {
         GameSprite playerSprite = model.getPlayerSprite();
         if (playerSprite != null) {
            if (playerSprite.nameID == nameID) {
               return cloneSprite(playerSprite, false);
            }

            GameSprite _cloakSprite = playerSprite.cloakSprite;
            if (_cloakSprite != null && _cloakSprite.nameID == nameID) {
               return cloneSprite(_cloakSprite, false);
            }
         }

         Model pet = model.getPet();
         if (pet != null) {
            playerSprite = pet.getPlayerSprite();
            if (playerSprite != null && playerSprite.nameID == nameID) {
               sprite = cloneSprite(playerSprite, false);
            }
         }
      }

      return sprite;
   }

   /**
    * Same order for one fragment; only fragments with a loaded image match, as
    * getFragmentFileByNameID requires, and the result comes from FragmentFile.cloneFragmentFile.
    */
   private static final FragmentFile getFragmentInModel(Model model, short nameID) {
      FragmentFile file = null;
      if (model != null) {
         GameSprite playerSprite = model.getPlayerSprite();
         if (playerSprite != null) {
            FragmentFile fragment = playerSprite.getFragmentFileByNameID(nameID);
            if (fragment != null) {
               return FragmentFile.cloneFragmentFile(fragment);
            }

            GameSprite _cloakSprite = playerSprite.cloakSprite;
            if (_cloakSprite != null) {
               fragment = _cloakSprite.getFragmentFileByNameID(nameID);
               if (fragment != null) {
                  return FragmentFile.cloneFragmentFile(fragment);
               }
            }
         }

         Model pet = model.getPet();
         if (pet != null) {
            playerSprite = pet.getPlayerSprite();
            if (playerSprite != null) {
               FragmentFile fragment = playerSprite.getFragmentFileByNameID(nameID);
               if (fragment != null) {
                  file = FragmentFile.cloneFragmentFile(fragment);
               }
            }
         }
      }

      return file;
   }

   /**
    * Checks GameWorld.myPlayer first and then each model in GameWorld.otherModels; when
    * otherModels is null nothing is searched, myPlayer included.
    */
   private static final GameSprite getSpriteInAllModelList(int nameID) {
      Hashtable allModel = GameWorld.otherModels;
      GameSprite sprite;
      if (allModel == null) {
         sprite = null;
      } else {
         sprite = getSpriteInModel(GameWorld.myPlayer, nameID);
         if (sprite == null) {
            Enumeration e = allModel.elements();

            while(e.hasMoreElements()) {
               Model p = (Model)e.nextElement();
               sprite = getSpriteInModel(p, nameID);
               if (sprite != null) {
                  return sprite;
               }
            }

            return null;
         }
      }

      return sprite;
   }

   /**
    * Same search as getSpriteInAllModelList, for one fragment.
    */
   private static final FragmentFile getFragmentInAllModelList(short nameID) {
      Hashtable allModel = GameWorld.otherModels;
      FragmentFile fragment;
      if (allModel == null) {
         fragment = null;
      } else {
         fragment = getFragmentInModel(GameWorld.myPlayer, nameID);
         if (fragment == null) {
            Enumeration e = allModel.elements();

            while(e.hasMoreElements()) {
               Model p = (Model)e.nextElement();
               fragment = getFragmentInModel(p, nameID);
               if (fragment != null) {
                  return fragment;
               }
            }

            return null;
         }
      }

      return fragment;
   }

   /**
    * Only each NPC's player sprite is compared; cloaks and pets are not.
    */
   private static final GameSprite getSpriteInNPCList(int nameID) {
      GameSprite sprite = null;
      NPC[] npcList = GameWorld.getNPCList();
      if (npcList != null) {
         int length = npcList.length;

         for(int i = 0; i < length; ++i) {
            Model npc = npcList[i];
            if (npc != null) {
               GameSprite npcSprite = npc.getPlayerSprite();
               if (npcSprite != null && npcSprite.nameID == nameID) {
                  return cloneSprite(npcSprite, false);
               }
            }
         }
      }

      return sprite;
   }

   /**
    * This goes through getFragmentInModel, so an NPC's cloak and pet sprite are searched too.
    */
   private static final FragmentFile getFragmentInNPCList(short nameID) {
      NPC[] npcList = GameWorld.getNPCList();
      if (npcList != null) {
         int length = npcList.length;

         FragmentFile fragment;
         for(int i = 0; i < length; ++i) {
            Model npc = npcList[i];
            if (npc != null) {
               fragment = getFragmentInModel(npc, nameID);
               if (fragment != null) {
                  return fragment;
               }
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Searches the battleSprite of each player in the current battle, if there is one.
    */
   private static final GameSprite getSpriteInBattle(int nameID) {
      GameSprite sprite = null;
      if (GameCanvas.battle != null) {
         Player[] playerList = GameCanvas.battle.playerList;
         if (playerList != null) {
            for(int i = 0; i < playerList.length; ++i) {
               Player p = playerList[i];
               if (p != null) {
                  GameSprite getSprite = p.battleSprite;
                  if (getSprite != null && getSprite.nameID == nameID) {
                     return cloneSprite(getSprite, false);
                  }
               }
            }
         }
      }

      return sprite;
   }

   private static final FragmentFile getFragmentInBattle(short nameID) {
      FragmentFile file = null;
      if (GameCanvas.battle != null) {
         Player[] playerList = GameCanvas.battle.playerList;
         if (playerList != null) {
            for(int i = 0; i < playerList.length; ++i) {
               Player p = playerList[i];
               if (p != null) {
                  GameSprite getSprite = p.battleSprite;
                  if (getSprite != null) {
                     FragmentFile fragment = getSprite.getFragmentFileByNameID(nameID);
                     if (fragment != null) {
                        return FragmentFile.cloneFragmentFile(fragment);
                     }
                  }
               }
            }
         }
      }

      return file;
   }

   /**
    * In battle: battle players, then NPCs; otherwise world models, then NPCs. World models are not
    * searched for battle sprites.
    */
   private static final GameSprite getSpriteByName(int nameID, boolean isBattle) {
      GameSprite sprite;
      if (isBattle) {
         sprite = getSpriteInBattle(nameID);
         if (sprite != null) {
            return sprite;
         }

         sprite = getSpriteInNPCList(nameID);
         if (sprite != null) {
            return sprite;
         }
      } else {
         sprite = getSpriteInAllModelList(nameID);
         if (sprite != null) {
            return sprite;
         }

         sprite = getSpriteInNPCList(nameID);
         if (sprite != null) {
            return sprite;
         }
      }

      return null;
   }

   /**
    * Battle sprites are searched first only when isBattle; models and then NPCs are searched in
    * both cases. Returns null when no sprite has the fragment with an image loaded.
    */
   public static FragmentFile getFragmentByName(short frNameID, boolean isBattle) {
      FragmentFile getFragment;
      if (isBattle) {
         getFragment = getFragmentInBattle(frNameID);
         if (getFragment != null) {
            return getFragment;
         }
      }

      getFragment = getFragmentInAllModelList(frNameID);
      if (getFragment == null) {
         getFragment = getFragmentInNPCList(frNameID);
         return getFragment != null ? getFragment : null;
      } else {
         return getFragment;
      }
   }

   /**
    * Also clones the cloak sprite.
    */
   public static GameSprite cloneSprite(GameSprite baseSprite) {
      return cloneSprite(baseSprite, true);
   }

   /**
    * Flags copied are simple, high transport, VIP and SuperQQ; visible and alive come from the
    * constructor and the others start clear. Frames and simplePng are shared by reference,
    * fragments go through FragmentFile.cloneFragmentFile, and animations are cloned with the new
    * sprite as owner before the first is made current, which also sets the size. Position is not
    * copied.
    */
   public static GameSprite cloneSprite(GameSprite baseSprite, boolean isCloneCloakSprite) {
      GameSprite gameSprite;
      if (baseSprite == null) {
         gameSprite = null;
      } else {
         gameSprite = new GameSprite(baseSprite.nameID);
         gameSprite.simplePng = baseSprite.simplePng;
         gameSprite.setSimpleSprite(baseSprite.isSimpleSprite());
         gameSprite.setHighTransport(baseSprite.isHighTransport());
         gameSprite.setVipDraw(baseSprite.isVipDraw());
         gameSprite.setSuperQQDraw(baseSprite.isSuperQQDraw());
         gameSprite.frames = baseSprite.frames;
         int i;
         if (baseSprite.fragmentFiles != null) {
            int length = baseSprite.fragmentFiles.length;
            gameSprite.fragmentFiles = new FragmentFile[length];

            for(i = 0; i < length; ++i) {
               gameSprite.fragmentFiles[i] = FragmentFile.cloneFragmentFile(baseSprite.fragmentFiles[i]);
            }
         }

         if (baseSprite.animations != null) {
            int aniLength = baseSprite.animations.length;
            gameSprite.animations = new Animation[aniLength];

            for(i = 0; i < aniLength; ++i) {
               gameSprite.animations[i] = Animation.cloneAnimation(baseSprite.animations[i], gameSprite);
            }

            gameSprite.setFirstAnimation();
         }

         if (isCloneCloakSprite && baseSprite.cloakSprite != null) {
            gameSprite.cloakSprite = cloneSprite(baseSprite.cloakSprite, false);
         }
      }

      return gameSprite;
   }

   /**
    * The order follows the stream: fragment table, frames (which need the file IDs read first),
    * animations, then the first animation becomes current. A short or bad stream throws, and
    * createSprite turns that into null.
    */
   private final void fromBytes(DataInputStream dis, boolean isBattle) throws Exception {
      byte[] fragmentIds = this.fromFragmentFileBytes(dis, isBattle, this.isLoadPngFromByte(), this.isHashData());
      this.fromFrameBytes(dis, fragmentIds);
      this.fromAnimationBytes(dis);
      this.setFirstAnimation();
   }

   /**
    * Stream layout: a count byte read through Tool.byte2short, then per fragment a file ID byte
    * and a name ID short. A fragment already loaded elsewhere is reused; otherwise one is created,
    * from FragmentData bytes when hash data is on and found. The returned IDs are indexed like
    * fragmentFiles; a count of zero or less leaves fragmentFiles null and returns null.
    */
   private final byte[] fromFragmentFileBytes(DataInputStream dis, boolean isBattle, boolean isLoadPng, boolean isHashData) throws Exception {
      byte[] fragmentFileIds = null;
      short num = Tool.byte2short(dis.readByte());
      if (num > 0) {
         this.fragmentFiles = new FragmentFile[num];
         fragmentFileIds = new byte[num];

         for(int i = 0; i < num; ++i) {
            byte fragmentFileID = dis.readByte();
            fragmentFileIds[i] = fragmentFileID;
            short fragmentNameID = dis.readShort();
            byte[] hashFrData = null;
            byte[] hashPngData = null;
            if (isHashData) {
               FragmentData fragmentData = FragmentData.getFrDataByID(fragmentNameID);
               if (fragmentData != null) {
                  hashFrData = fragmentData.data;
                  hashPngData = fragmentData.pngData;
               }
            }

            FragmentFile fragmentFile = getFragmentByName(fragmentNameID, isBattle);
            if (fragmentFile != null) {
               // A reused fragment with no image is reloaded only when PNG loading is on;
               // otherwise it stays without an image.
               if (fragmentFile.isNullImage() && isLoadPng) {
                  fragmentFile.loadImage("/ani/", fragmentNameID, hashPngData);
               }

               this.fragmentFiles[i] = fragmentFile;
            } else {
               fragmentFile = FragmentFile.createFragmentFile("/ani/", fragmentNameID, isLoadPng, hashFrData, hashPngData);
               this.fragmentFiles[i] = fragmentFile;
            }
         }
      }

      return fragmentFileIds;
   }

   /**
    * Count byte, then each Frame reads itself, given the file ID table and this sprite.
    */
   private final void fromFrameBytes(DataInputStream dis, byte[] fragmentIds) throws Exception {
      short num = Tool.byte2short(dis.readByte());
      if (num > 0) {
         this.frames = new Frame[num];

         for(int i = 0; i < num; ++i) {
            Frame frame = new Frame();
            frame.fromBytes(dis, fragmentIds, this);
            this.frames[i] = frame;
         }
      }

   }

   /**
    * Count byte, then each animation reads itself with this sprite as owner.
    */
   private final void fromAnimationBytes(DataInputStream dis) throws Exception {
      int num = Tool.byte2short(dis.readByte());
      if (num > 0) {
         this.animations = new Animation[num];

         for(int i = 0; i < num; ++i) {
            Animation animation = new Animation();
            animation.fromBytes(dis, this);
            this.animations[i] = animation;
         }
      }

   }

   /**
    * Fragments whose gameImage is null never match, so a cleared fragment is not shared with other
    * sprites.
    */
   protected FragmentFile getFragmentFileByNameID(short nameID) {
      if (this.fragmentFiles != null) {
         int length = this.fragmentFiles.length;

         for(byte i = 0; i < length; ++i) {
            FragmentFile fragmentFile = this.fragmentFiles[i];
            if (fragmentFile != null && fragmentFile.gameImage != null && fragmentFile.getNameID() == nameID) {
               return fragmentFile;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Maps a file ID from the stream to its position in fragmentFiles; -1 when absent or the table
    * is null.
    */
   protected static byte getFragmentFileIndex(byte[] fragmentId, byte fileID) {
      if (fragmentId != null) {
         int length = fragmentId.length;

         for(byte i = 0; i < length; ++i) {
            byte getFileID = fragmentId[i];
            if (getFileID == fileID) {
               return i;
            }
         }

         return -1;
      } else {
         return -1;
      }
   }

   /**
    * An out-of-range or negative index, or a null slot, gives -1; otherwise the fragment resolves
    * the ID itself.
    */
   protected byte getFragmentIndexById(byte fragmentFileIndex, byte fragmentId) {
      byte b = -1;
      if (this.fragmentFiles != null && fragmentFileIndex >= 0 && fragmentFileIndex < this.fragmentFiles.length) {
         FragmentFile fragmentFile = this.fragmentFiles[fragmentFileIndex];
         if (fragmentFile != null) {
            b = fragmentFile.getIndexById(fragmentId);
         }
      }

      return b;
   }

   /**
    * Copies all status bits and the position, so a new battle sprite keeps the visibility, motion,
    * rotation and badge state of the one it replaces.
    */
   public void updateBattleSpriteStatus(GameSprite oldSprite) {
      if (oldSprite != null) {
         this.spriteStatusFlag = oldSprite.spriteStatusFlag;
         this.spriteX = oldSprite.spriteX;
         this.spriteY = oldSprite.spriteY;
      }

   }

   public void setSimpleSprite(boolean flag) {
      // The FLAG_SIMPLE_SPRITE bit is cleared, then set if asked. Every setter below
      // does the same with its own bit.
      this.spriteStatusFlag &= ~FLAG_SIMPLE_SPRITE;
      if (flag) {
         this.spriteStatusFlag |= FLAG_SIMPLE_SPRITE;
      }

   }

   public boolean isSimpleSprite() {
      return (this.spriteStatusFlag & FLAG_SIMPLE_SPRITE) != 0;
   }

   public void setHashData(boolean flag) {
      this.spriteStatusFlag &= ~FLAG_HASH_DATA;
      if (flag) {
         this.spriteStatusFlag |= FLAG_HASH_DATA;
      }

   }

   public boolean isHashData() {
      return (this.spriteStatusFlag & FLAG_HASH_DATA) != 0;
   }

   public void setMotionTurnOff(boolean _isMotionTurnOff) {
      this.spriteStatusFlag &= ~FLAG_MOTION_TURN_OFF;
      if (_isMotionTurnOff) {
         this.spriteStatusFlag |= FLAG_MOTION_TURN_OFF;
      }

   }

   public boolean isMotionTurnOff() {
      return (this.spriteStatusFlag & FLAG_MOTION_TURN_OFF) != 0;
   }

   public void setMotionAlive(boolean _isMotionAlive) {
      this.spriteStatusFlag &= ~FLAG_MOTION_ALIVE;
      if (_isMotionAlive) {
         this.spriteStatusFlag |= FLAG_MOTION_ALIVE;
      }

   }

   public boolean isMotionAlive() {
      return (this.spriteStatusFlag & FLAG_MOTION_ALIVE) != 0;
   }

   public void setSpriteVisible(boolean _isSpriteVisible) {
      this.spriteStatusFlag &= ~FLAG_SPRITE_VISIBLE;
      if (_isSpriteVisible) {
         this.spriteStatusFlag |= FLAG_SPRITE_VISIBLE;
      }

   }

   public boolean isSpriteVisible() {
      return (this.spriteStatusFlag & FLAG_SPRITE_VISIBLE) != 0;
   }

   public void setVipDraw(boolean flag) {
      this.spriteStatusFlag &= ~FLAG_VIP;
      if (flag) {
         this.spriteStatusFlag |= FLAG_VIP;
      }

   }

   public boolean isVipDraw() {
      return (this.spriteStatusFlag & FLAG_VIP) != 0;
   }

   public void setSuperQQDraw(boolean flag) {
      this.spriteStatusFlag &= ~FLAG_SUPERQQ;
      if (flag) {
         this.spriteStatusFlag |= FLAG_SUPERQQ;
      }

   }

   public boolean isSuperQQDraw() {
      return (this.spriteStatusFlag & FLAG_SUPERQQ) != 0;
   }

   public void setRotate(boolean flag) {
      this.spriteStatusFlag &= ~FLAG_ROTATE;
      if (flag) {
         this.spriteStatusFlag |= FLAG_ROTATE;
      }

   }

   public boolean getRotate() {
      return (this.spriteStatusFlag & FLAG_ROTATE) != 0;
   }

   public void setFront(boolean _isFront) {
      this.spriteStatusFlag &= ~FLAG_FRONT;
      if (_isFront) {
         this.spriteStatusFlag |= FLAG_FRONT;
      }

   }

   public boolean isFront() {
      return (this.spriteStatusFlag & FLAG_FRONT) != 0;
   }

   public void setLoadPngFromByte(boolean flag) {
      this.spriteStatusFlag &= ~FLAG_LOAD_PNG;
      if (flag) {
         this.spriteStatusFlag |= FLAG_LOAD_PNG;
      }

   }

   public boolean isLoadPngFromByte() {
      return (this.spriteStatusFlag & FLAG_LOAD_PNG) != 0;
   }

   public void setHighTransport(boolean flag) {
      this.spriteStatusFlag &= ~FLAG_HIGH_TRANSPORT;
      if (flag) {
         this.spriteStatusFlag |= FLAG_HIGH_TRANSPORT;
      }

   }

   public boolean isHighTransport() {
      return (this.spriteStatusFlag & FLAG_HIGH_TRANSPORT) != 0;
   }

   /**
    * Values are cut to short, so positions outside -32768..32767 wrap.
    */
   public void setSpritePosition(int gx, int gy) {
      this.spriteX = (short)gx;
      this.spriteY = (short)gy;
   }

   /**
    * Does nothing while the alive bit is clear; the cloak advances only when this sprite has a
    * current animation, keeping the two in step, and innerSprite is not advanced here.
    */
   public void action() {
      if (this.isMotionAlive()) {
         Animation curAnimation = this.getCurAnimation();
         if (curAnimation != null) {
            curAnimation.action();
            if (this.cloakSprite != null) {
               this.cloakSprite.action();
            }
         }

      }
   }

   /**
    * Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so the image's bottom centre sits at the
    * position; rotation goes to Utilities.drawGameImage as 1 or 0.
    */
   private final void drawSimple(Graphics g, int screenX, int screenY) {
      if (this.simplePng != null) {
         boolean isRotate = this.getRotate();
         int drawX = screenX + this.spriteX;
         int drawY = screenY + this.spriteY;
         Utilities.drawGameImage(g, this.simplePng, drawX, drawY, 33, isRotate ? 1 : 0);
      }

   }

   /**
    * Draws only when both the visible and alive bits are set; with no current animation, only a
    * simple sprite draws.
    */
   public void draw(Graphics g, int screenX, int screenY) {
      if (this.isSpriteVisible() && this.isMotionAlive()) {
         Animation curAnimation = this.getCurAnimation();
         if (curAnimation == null) {
            if (this.isSimpleSprite()) {
               this.drawSimple(g, screenX, screenY);
            }

         } else {
            boolean isRotate = this.getRotate();
            int drawX = screenX + this.spriteX;
            int drawY = screenY + this.spriteY;
            // With a cloak or inner sprite that has an animation, the body is first drawn with the
            // last argument true, then that sprite at its own spriteX and spriteY with no screen
            // offset, and the body is drawn again below with false.
            if (this.cloakSprite != null) {
               Animation cloakAni = this.cloakSprite.getCurAnimation();
               if (cloakAni != null) {
                  curAnimation.draw(g, drawX, drawY, isRotate, true);
                  cloakAni.draw(g, this.cloakSprite.spriteX, this.cloakSprite.spriteY, isRotate, false);
               }
            }

            if (this.innerSprite != null) {
               Animation innerAni = this.innerSprite.getCurAnimation();
               if (innerAni != null) {
                  curAnimation.draw(g, drawX, drawY, isRotate, true);
                  innerAni.draw(g, this.innerSprite.spriteX, this.innerSprite.spriteY, isRotate, false);
               }
            }

            curAnimation.draw(g, drawX, drawY, isRotate, false);
            // At most one badge, VIP before SuperQQ. It sits 20 pixels left when rotated and right
            // otherwise, and height - 10 above the position, e.g. 50 pixels up for a height of 60.
            if (this.isVipDraw()) {
               if (isRotate) {
                  drawX -= 20;
               } else {
                  drawX += 20;
               }

               drawY -= this.getHeight() - 10;
               GameView.drawVipSprite(g, drawX, drawY);
            } else if (this.isSuperQQDraw()) {
               if (isRotate) {
                  drawX -= 20;
               } else {
                  drawX += 20;
               }

               drawY -= this.getHeight() - 10;
               GameView.drawSuperQQSprite(g, drawX, drawY);
            }

         }
      }
   }
}
