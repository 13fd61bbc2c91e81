package calvitec.com.game.sg4lz.youji;
import calvitec.sdk.GG;

/**
 * Scene/world manager class (partial).
 * Holds map view, NPCs, army units, equipment stats and shops.
 */
class GTMSence {
    /** Main game controller */
    public GTCGame gm;
    /** Current scene/map number */
    public int SenceNow;
    /** Previous scene/map number (for transitions) */
    public int SenceBak;
    /** Map width in pixels */
    public int MapWidth;
    /** Map height in pixels */
    public int MapHeight;
    /** Map NPC id layout (what NPC is at each grid position) */
    public int[][] MapNpc;
    /** Script executor */
    public GTCScript Script;
    /** All NPCs (soldiers and characters) */
    public GTMMan[] Man;
    /** Total count of NPCs */
    public int NpcCnt;
    /** Player character (role) */
    public GTMMan Role;
    /** View window [x, y, width, height] */
    public int[] View;
    /** Screen scroll offset X */
    public int OX;
    /** Screen scroll offset Y */
    public int OY;
    /** Money value kept alongside RoleMoney (three times its amount) */
    public int MoneyBak;
    /** Previous scene N coordinate */
    public int SenN;
    /** Previous scene M coordinate */
    public int SenM;
    /** Player's current gold */
    private int RoleMoney;
    /** Weapons shop inventory */
    public GTMItem ShopWeapon;
    /** Medicine shop inventory */
    public GTMItem ShopMedic;
    /** Other items shop inventory */
    public GTMItem ShopOther;
    /** Package passed to the trade system */
    public GTMItem Package;
    /** Black market inventory */
    public GTMItem ShopBlack;
    /** Trade system */
    public GTMTrade trade;
    /** Army soldier unique IDs */
    public int[] ArmyUnitID;
    /** Army soldier quantities per unit */
    public int[] ArmyUnitCnt;
    /** Current army unit type count */
    public int ArmyCount;
    /** Temp storage for army IDs during trim */
    private int[] armyid;
    /** Temp storage for army counts during trim */
    private int[] armyc;
    /** Temp count of army types before trim */
    private int armycnt;

    /**
     * Set dynamic dialog context for NPC interaction.
     * @param npcId Index of the NPC in Man
     */
    public void SetDialogContext(int npcId) {
        // Set up dialog strings for the NPC conversation system
        Script.strDynamic[1] = "Who are u?";
        Script.strDynamic[2] = "\u6211\u662f" + GTCGame.NpcName[Man[npcId].Info[4]];
        Script.strDynamic[3] = GTCGame.strDoing[GG.GtsRandom(GTCGame.strDoing.length)];
        // DnyNpcId takes Info[4], the same value used for the name lookup, not npcId itself.
        Script.DnyNpcId = Man[npcId].Info[4];
    }

    /**
     * Place an item in a specific equipment slot for an NPC.
     * @param npc Target NPC
     * @param slot Equipment slot index
     * @param item Item data array
     */
    public void SetEquipItemToNpc(GTMMan npc, int slot, int[] item) {
        // Copy the item data into the given equipment slot of the NPC
        for (int i = 0; i < GTCGame.ItemLen; i++) {
            // Exactly ItemLen values are copied, overwriting the whole slot. item must hold at
            // least ItemLen entries.
            npc.EquipItem.Data[slot][i] = item[i];
        }
    }

    /**
     * Set the fate for a character. Does nothing.
     * @param man The character
     */
    public void SetFateMan(GTMMan man) {}

    /**
     * Compute final stats after equipment bonuses.
     * Iterates through all equip slots, checks item type, and adds bonuses to the corresponding stat.
     * @param man Character to finalize
     */
    public void SetFinalValue(GTMMan man) {
        // Clear all special bonuses
        for (int i = 0; i < man.DataSpec.length; i++) {
            man.DataSpec[i] = 0;
        }

        // Only real characters get equipment and skill bonuses
        if (GTMSence.IsMan(man)) {
            // Slots whose Data[i][0] is below 1 are skipped entirely, including the extra bonuses
            // in Data[i][30..34].
            for (int i = 0; i < man.EquipItem.Data.length; i++) {
                if (man.EquipItem.Data[i][0] >= 1) {
                    // Add bonuses by item effect type
                    switch (man.EquipItem.Data[i][14]) {
                        case 2:
                            man.DataSpec[5] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 4:
                            man.DataSpec[6] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 5:
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 6:
                            man.DataSpec[1] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 7:
                            man.DataSpec[2] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 8:
                            man.DataSpec[3] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 9:
                            man.DataSpec[4] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 10:
                            man.DataSpec[7] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 11:
                            man.DataSpec[8] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 12:
                            man.DataSpec[9] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 13:
                            man.DataSpec[10] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 16:
                            man.DataSpec[11] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 25:
                            man.DataSpec[12] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 26:
                            man.DataSpec[13] += man.EquipItem.GetItemXGVal(i);
                            break;
                        case 27:
                            man.DataSpec[14] += man.EquipItem.GetItemXGVal(i);
                            break;
                    }

                    // Additional bonus values stored in the item data
                    man.DataSpec[4] += man.EquipItem.Data[i][30];
                    man.DataSpec[0] += man.EquipItem.Data[i][31];
                    man.DataSpec[1] += man.EquipItem.Data[i][32];
                    man.DataSpec[14] += man.EquipItem.Data[i][33];
                    man.DataSpec[13] += man.EquipItem.Data[i][34];

                    // Kind-specific extra
                    if (i == 10) {
                        if (man.Data[8] == 32 && man.EquipItem.Data[i][1] == 42) {
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                        }
                        if (man.Data[8] == 33 && man.EquipItem.Data[i][1] == 41) {
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                        }
                        if (man.Data[8] == 34 && man.EquipItem.Data[i][1] == 43) {
                            man.DataSpec[0] += man.EquipItem.GetItemXGVal(i);
                        }
                    }
                    if (i == 11 && man.Data[8] == 35 && man.EquipItem.Data[i][1] == 44) {
                        man.DataSpec[1] += man.EquipItem.GetItemXGVal(i);
                    }
                    if (i == 2 && man.Data[8] == 37) {
                        man.DataSpec[1] += man.EquipItem.GetItemXGVal(i);
                    }
                    if (i == 3 && man.Data[8] == 38) {
                        man.DataSpec[14] += man.EquipItem.GetItemXGVal(i);
                    }
                    if (i == 1 && man.Data[8] == 39) {
                        man.DataSpec[13] += man.EquipItem.GetItemXGVal(i);
                    }
                    if (i == 4 && man.Data[8] == 40) {
                        man.DataSpec[8] += man.EquipItem.GetItemXGVal(i);
                    }
                }
            }

            // Final stat calculation: base + bonuses
            int power = man.Data[36];
            // Worked example: Data[19]=5 and DataSpec[7]=1 give (5+1)*30+100 = 280, before
            // DataSpec[5] and DataBase[5] are added. The other maxima use the same shape with
            // factors 10, 2 and 3 and no constant.
            man.Data[44] = (man.Data[19] + man.DataSpec[7]) * 30 + 100 + man.DataSpec[5] + man.DataBase[5];
            man.Data[45] = (man.Data[21] + man.DataSpec[9]) * 10 + man.DataSpec[6] + man.DataBase[6];
            man.Data[46] = (man.Data[20] + man.DataSpec[8]) * 2 + man.DataSpec[0] + man.DataBase[0];
            man.Data[47] = (man.Data[22] + man.DataSpec[10]) * 3 + man.DataSpec[1] + man.DataBase[1];
            man.Data[48] = man.DataSpec[3] + man.DataBase[3];
            man.Data[49] = man.DataSpec[4] + man.DataBase[4];
            man.Data[50] = man.DataSpec[12] + man.DataBase[12];
            man.Data[51] = man.DataSpec[13] + man.DataBase[13];
            man.Data[52] = man.DataSpec[14] + man.DataBase[14];

            man.Data[53] = 12;

            // Skill level bonuses
            man.Data[47] += man.SKLev[5] * 10;
            man.Data[48] += man.SKLev[38] * 5;
            man.Data[49] += man.SKLev[45] * 3;
            man.Data[51] += man.SKLev[8] * 10;
            man.Data[50] += man.SKLev[34] * 10;

            // Skill bonus depending on fight style
            switch (GTMSenceWarA.GetFightStyle(man)) {
                case 0:
                case 5:
                    if (man.SKLev[11] > 0) {
                        man.Data[46] += man.SKLev[11] * GTCGame.SkillDefine[11][12];
                    }
                    break;
                case 1:
                case 6:
                    if (man.SKLev[31] > 0) {
                        man.Data[46] += man.SKLev[31] * GTCGame.SkillDefine[31][12];
                    }
                    break;
                case 2:
                case 7:
                    if (man.SKLev[21] > 0) {
                        man.Data[47] += man.SKLev[21] * GTCGame.SkillDefine[21][12];
                    }
                    break;
                case 3:
                case 8:
                    if (man.SKLev[1] > 0) {
                        man.Data[46] += man.SKLev[1] * GTCGame.SkillDefine[1][12];
                    }
                    break;
                case 4:
                case 9:
                    if (man.SKLev[41] > 0) {
                        man.Data[46] += man.SKLev[41] * GTCGame.SkillDefine[41][12];
                    }
                    break;
            }

            // Fate flags: the character's own items equipped in the matching slots
            if (man.EquipItem.Data[10][0] != man.Data[5] && man.EquipItem.Data[11][0] != man.Data[5]) {
                man.Fate[2] = 0;
            } else {
                man.Fate[2] = 1;
            }
            if (man.EquipItem.Data[2][0] == man.Data[6]) {
                man.Fate[3] = 1;
            } else {
                man.Fate[3] = 0;
            }

            if (man.EquipItem.Data[7][0] == man.Data[7]) {
                man.Fate[4] = 1;
            } else {
                man.Fate[4] = 0;
            }

            if (man.Fate[2] > 0) {
                // The multiply comes before the divide so the fraction survives integer division.
                // For 95 this gives 1235/10 = 123, while 95/10*13 would give 117.
                man.Data[46] = 13 * man.Data[46] / 10;
            }
            if (man.Fate[3] > 0) {
                man.Data[47] = 13 * man.Data[47] / 10;
            }
            if (man.Fate[4] > 0) {
                man.Data[44] = 13 * man.Data[44] / 10;
            }

            // Army limit, capped at 40 before and 45 after the skill bonus
            man.ArmyLimit = man.Data[29] * 3 + 10;
            if (man.ArmyLimit > 40) {
                man.ArmyLimit = 40;
            }
            man.ArmyLimit += man.SKLev[27];
            if (man.ArmyLimit > 45) {
                man.ArmyLimit = 45;
            }
            man.PartnerLimit = 5;

        } else {
            // Non-character NPCs get default values
            man.Data[44] = 100;
            man.Data[45] = 100;
            man.Data[46] = 100;
            man.Data[47] = 100;
            man.Data[48] = 20;
            man.Data[49] = 5;
        }

        // Clamp current values to their maxima
        if (man.Data[34] > man.Data[44]) {
            man.Data[34] = man.Data[44];
        }
        if (man.Data[35] > man.Data[45]) {
            man.Data[35] = man.Data[45];
        }

        // Set skill type points
        SetSkillTypePnt(man);
    }

    /**
     * Set up the troop arrangement (army positions).
     * Distributes soldiers into their formation cells based on the Fmt array.
     * Cells 1-3 hold the three troop types, 10-16 hold partner positions.
     * @param man The general whose army is formatted
     * @param side 0=left side, otherwise mirrored
     */
    public void SetFormation(GTMMan man, int side) {
        // A general without ArmyPos is left unchanged.
        if (man.ArmyPos == null) {
            return;
        }

        int count1 = 0;
        int count2 = 0;
        int count3 = 0;
        int fmt = man.ArmyEasy[1];

        // Calculate position offsets for each troop type
        int offset2 = man.ArmyEasy[4];
        int offset3 = man.ArmyEasy[4] + man.ArmyEasy[6];

        // Iterate through the formation grid and assign soldiers
        for (int col = 0; col < 15; col++) {
            // Columns are scanned left to right, each from row 14 up to row 0. This order decides
            // which cells the first soldiers of each type take when a formation has more cells
            // than soldiers.
            for (int row = 14; row >= 0; row--) {
                int cell = GTCGame.Fmt[fmt][row][col];
                if (cell == 1) {
                    if (count1 < man.ArmyEasy[4]) {
                        // Type 1 soldiers fill ArmyPos from index 0, type 2 from ArmyEasy[4], and
                        // type 3 from ArmyEasy[4]+ArmyEasy[6]. Each type is capped at its own
                        // count.
                        man.ArmyPos[0 + count1][1] = col;
                        // Mirror position on the other side
                        if (side != 0) {
                            // Mirroring flips only the column (0 becomes 14); rows stay as they
                            // are.
                            man.ArmyPos[0 + count1][1] = 14 - col;
                        }
                        man.ArmyPos[0 + count1][2] = row;
                        count1++;
                    }
                } else if (cell == 2) {
                    if (count2 < man.ArmyEasy[6]) {
                        man.ArmyPos[offset2 + count2][1] = col;
                        if (side != 0) {
                            man.ArmyPos[offset2 + count2][1] = 14 - col;
                        }
                        man.ArmyPos[offset2 + count2][2] = row;
                        count2++;
                    }
                } else if (cell == 3) {
                    if (count3 < man.ArmyEasy[8]) {
                        man.ArmyPos[offset3 + count3][1] = col;
                        if (side != 0) {
                            man.ArmyPos[offset3 + count3][1] = 14 - col;
                        }
                        man.ArmyPos[offset3 + count3][2] = row;
                        count3++;
                    }
                } else if (cell >= 10 && cell < 17) {
                    // Positions for partner characters (10-16)
                    man.PartnerWarSet[cell - 10][0] = col;
                    man.PartnerWarSet[cell - 10][1] = row;
                    if (side != 0) {
                        man.PartnerWarSet[cell - 10][0] = 14 - col;
                    }
                }
            }
        }
    }

    /**
     * Set player's gold amount.
     * @param money Amount of gold
     */
    public void SetMoney(int money) {
        // Player's gold
        RoleMoney = money;
        // MoneyBak is kept at three times the gold: 250 gives 750. Amounts above 715827882
        // overflow int when tripled.
        MoneyBak = RoleMoney * 3;
    }

    /**
     * Place NPC IDs into the scene map grid.
     * @param scene Scene number to check NPCs against
     */
    public void SetNpcToMap(int scene) {
        // Index 0 is skipped, as is any NPC whose Info[13] is 0. MapNpc is indexed by Info[2]
        // first, then Info[1]. Cells are only written here, never cleared, and a later NPC on the
        // same cell overwrites an earlier one.
        for (int i = 1; i < NpcCnt; i = i + 1) {
            if (Man[i] != null
                    && Man[i].Info[3] == scene
                    && Man[i].Info[13] != 0) {
                MapNpc[Man[i].Info[2]][Man[i].Info[1]] = Man[i].Info[0];
            }
        }
    }

    /**
     * Copy the given character's Data[2] to all partners following it.
     * @param npc Character whose partners are updated
     */
    public void SetPartnerPower(GTMMan npc) {
        // Partners are NPCs with Info[16] equal to 3 whose Info[27] matches npc.Info[4]. Index 0
        // is skipped.
        for (int i = 1; i < GTCGame.NpcDefine.length; i = i + 1) {
            if (Man[i].Data != null
                    && Man[i].Info[16] == 3
                    && Man[i].Info[27] == npc.Info[4]) {
                Man[i].Data[2] = npc.Data[2];
            }
        }
    }

    /**
     * Set the map offset to centre the player.
     */
    public void SetScreen() {
        SetScreen(Role.Info[11], Role.Info[12]);
    }

    /**
     * Set the map offset to centre the specified NPC.
     * @param manId NPC ID to centre
     */
    public void SetScreen(int manId) {
        SetScreen(Man[manId].Info[11], Man[manId].Info[12]);
    }

    /**
     * Set the map offset to centre the specified coordinate.
     * @param x Pixel X to centre
     * @param y Pixel Y to centre
     */
    public void SetScreen(int x, int y) {
        // Centring example: x=400 and View[2]=240 give OX = 400 - 120 = 280.
        OX = x - (View[2] >> 1);
        OY = y - (View[3] >> 1);

        // Stay within map bounds
        if (OX < View[0]) {
            OX = View[0];
        }
        // The right and bottom clamps run after the left and top ones. When the map is smaller
        // than the view, the offset ends up at MapWidth - View[2], which can be below View[0].
        if (OX + View[2] > MapWidth) {
            OX = MapWidth - View[2];
        }

        if (OY < View[1]) {
            OY = View[1];
        }
        if (OY + View[3] > MapHeight) {
            OY = MapHeight - View[3];
        }

        // Only X is halved, and integer division truncates toward zero: -40 becomes -20, -3
        // becomes -1.
        if (OX < 0) {
            OX = OX / 2;
        }
    }

    /**
     * Compute and store skill category points.
     * Sums the skill levels of each category's index range.
     * @param man NPC to compute for
     */
    public void SetSkillTypePnt(GTMMan man) {
        int i;
        // SKLev is read up to index 50, so it needs at least 51 entries. Index 0 is never summed.
        man.SKTypePnt[0] = 0;
        i = 1;
        while (i <= 10) {
            man.SKTypePnt[0] += man.SKLev[i];
            i++;
        }
        man.SKTypePnt[1] = 0;
        i = 10;
        while (i <= 20) {
            man.SKTypePnt[1] += man.SKLev[i];
            i++;
        }
        man.SKTypePnt[2] = 0;
        i = 20;
        while (i <= 30) {
            man.SKTypePnt[2] += man.SKLev[i];
            i++;
        }
        man.SKTypePnt[3] = 0;
        i = 30;
        while (i <= 40) {
            man.SKTypePnt[3] += man.SKLev[i];
            i++;
        }
        man.SKTypePnt[4] = 0;
        i = 40;
        while (i <= 50) {
            man.SKTypePnt[4] += man.SKLev[i];
            i++;
        }
    }

    /**
     * Swap a character's army slot with a supply army slot.
     * @param charMan Character whose army to modify
     * @param slotIdx Army slot index
     * @param supplyIdx Supply slot index
     * @return 0 = success, 1 = supply not available/empty, 2 = cannot swap
     */
    public int SwitchArmyUnit(GTMMan charMan, int slotIdx, int supplyIdx) {
        int stat = 0; // 0=ok, 1=insufficient, 2=cannot swap

        if (supplyIdx >= ArmyCount
                || ArmyUnitID[supplyIdx] < 1
                || ArmyUnitCnt[supplyIdx] < 1) {
            stat = 1;
            return stat;
        }

        // Index in ArmyEasy (each team has 2 entries)
        int adjustedIdx = (slotIdx << 1) + 3;

        if (charMan.ArmyEasy[adjustedIdx] == ArmyUnitID[supplyIdx]) {
            // Same unit type: merge, leaving any excess in supply
            charMan.ArmyEasy[adjustedIdx + 1] += ArmyUnitCnt[supplyIdx];
            // Example: 30 held plus 20 from supply with a limit of 40 makes 50. The slot keeps 40
            // and the supply entry keeps the excess 10.
            if (charMan.ArmyEasy[adjustedIdx + 1] > charMan.ArmyLimit) {
                ArmyUnitCnt[supplyIdx] = charMan.ArmyEasy[adjustedIdx + 1] - charMan.ArmyLimit;
                charMan.ArmyEasy[adjustedIdx + 1] = charMan.ArmyLimit;
            } else {
                DecArmyUnit(ArmyUnitID[supplyIdx], ArmyUnitCnt[supplyIdx]);
            }
        } else {
            // This check runs before anything is modified, so returning 2 leaves both the general
            // and the supply unchanged.
            if (ArmyUnitCnt[supplyIdx] > charMan.ArmyLimit && ArmyCount >= ArmyUnitID.length) {
                // Supply full, excess could not be returned
                return 2;
            }
            // When both slots hold units they trade places. The supply entry at supplyIdx is
            // reused, so ArmyCount does not change.
            if (charMan.ArmyEasy[adjustedIdx] > 0 && charMan.ArmyEasy[adjustedIdx + 1] > 0) {
                // Swap positions between army and supply
                int supplyId = ArmyUnitID[supplyIdx];
                int supplyCnt = ArmyUnitCnt[supplyIdx];
                ArmyUnitID[supplyIdx] = charMan.ArmyEasy[adjustedIdx];
                ArmyUnitCnt[supplyIdx] = charMan.ArmyEasy[adjustedIdx + 1];
                charMan.ArmyEasy[adjustedIdx] = supplyId;
                charMan.ArmyEasy[adjustedIdx + 1] = supplyCnt;
            } else {
                // Simple substitution
                charMan.ArmyEasy[adjustedIdx] = ArmyUnitID[supplyIdx];
                charMan.ArmyEasy[adjustedIdx + 1] = ArmyUnitCnt[supplyIdx];
                // Deduct from supply
                DecArmyUnit(ArmyUnitID[supplyIdx], ArmyUnitCnt[supplyIdx]);
            }

            // Return excess over the limit to supply
            if (charMan.ArmyEasy[adjustedIdx + 1] > charMan.ArmyLimit) {
                AddArmyUnit(charMan.ArmyEasy[adjustedIdx], charMan.ArmyEasy[adjustedIdx + 1] - charMan.ArmyLimit);
                charMan.ArmyEasy[adjustedIdx + 1] = charMan.ArmyLimit;
            }
        }

        // Recalculate total army size
        charMan.ArmyEasy[0] = charMan.ArmyEasy[4] + charMan.ArmyEasy[6] + charMan.ArmyEasy[8];

        return stat;
    }

    /**
     * Handle scene transition (warp to another scene).
     * @param type Below 2 moves to the target, otherwise returns to the saved position
     * @param scene Target scene number
     * @param n Target N coordinate
     * @param m Target M coordinate
     */
    public void SwitchSence(int type, int scene, int n, int m) {
        if (type < 2) {
            GTCGame.ScrSwhCnt = 1;
            // Save current position for return
            SenceBak = SenceNow;
            SenN = Role.Info[1];
            SenM = Role.Info[2];
            // Move to target position
            MoveMan(Role, scene, n, m);
            CreateSence(scene);
            ChkMiss(5, scene);
        } else {
            GTCGame.ScrSwhCnt = 1;
            // The return target is read into locals before SenceBak, SenN and SenM are
            // overwritten. This makes repeated calls with type 2 or more alternate between two
            // positions.
            int backScene = SenceBak;
            int backN = SenN;
            int backM = SenM;
            // Save current position
            SenceBak = SenceNow;
            SenN = Role.Info[1];
            SenM = Role.Info[2];
            // Restore saved position
            MoveMan(Role, backScene, backN, backM);
            CreateSence(backScene);
            ChkMiss(5, backScene);
        }

        // Walking state is reset after the move so the role does not keep walking in the new
        // scene.
        Role.AutoWalk = 0;
        Role.Info[14] = 0;
        Role.Info[15] = 0;
        SetActAnim(Role);
    }

    /**
     * Refill the shop item lists.
     */
    public void TradeFlash() {
        // Set weapons
        ShopWeapon.ClearAll();
        ShopWeapon.CreateItems(3, 0, 6, 3);
        ShopWeapon.CreateItems(4, 0, 4, 3);
        ShopWeapon.AddItem(21, 30);
        ShopWeapon.AddItem(23, 1);

        // Set medicine
        ShopMedic.ClearAll();
        ShopMedic.CreateItems(2, 3, 4, 10);
        ShopMedic.AddItem(20, 30);
        ShopMedic.AddItem(22, 1);

        // Others
        ShopOther.ClearAll();
        ShopOther.CreateItems(2, 1, 4, 20);
        ShopOther.CreateItems(2, 2, 1, 10);
        ShopOther.AddItem(21, 30);
        ShopOther.AddItem(20, 30);
        ShopOther.AddItem(23, 1);
        ShopOther.AddItem(22, 1);

        // Black market
        ShopBlack.ClearAll();
        ShopBlack.AddItem(71, 1);
        ShopBlack.AddItem(72, 1);
        ShopBlack.AddItem(73, 1);
        ShopBlack.AddItem(74, 1);
        ShopBlack.AddItem(75, 1);
    }

    /**
     * Start a shop transaction.
     * @param type Shop type (1=weapons, 2=medicine, 3=other, 99=black market)
     */
    public void TradeStart(int type) {
        GTCGame.TradeType = type;
        switch (type) {
            case 1:
                // The three regular shops pass GetSKBLev(Role, 4). The black market passes 0 in
                // that position.
                trade.CreateBuy(ShopWeapon, Package, 0, RoleMoney, GetSKBLev(Role, 4), 0);
                gm.SetGameState((short) 22);
                break;
            case 2:
                trade.CreateBuy(ShopMedic, Package, 0, RoleMoney, GetSKBLev(Role, 4), 0);
                gm.SetGameState((short) 22);
                break;
            case 3:
                trade.CreateBuy(ShopOther, Package, 0, RoleMoney, GetSKBLev(Role, 4), 0);
                gm.SetGameState((short) 22);
                break;
            case 99:
                trade.CreateBuy(ShopBlack, Package, 0, RoleMoney, 0, 0);
                gm.SetGameState((short) 22);
                break;
            default:
                break;
        }
        gm.GetItemNote(trade.Item[0].Data[0]);
    }

    /**
     * Compact the army supply, merging entries of the same unit and dropping empty ones.
     */
    public void TrimArmy() {
        int i;
        int j;
        armycnt = ArmyCount;
        ArmyCount = 0;

        // The old entries are copied out first because the rebuild writes back into the same
        // arrays from index 0. armyid and armyc must be at least ArmyCount long.
        for (i = 0; i < armycnt; i = i + 1) {
            armyid[i] = ArmyUnitID[i];
            ArmyUnitID[i] = 0;
            armyc[i] = ArmyUnitCnt[i];
            ArmyUnitCnt[i] = 0;
        }

        // Entries with an id or count below 1 are dropped, and duplicates merge into the first
        // occurrence while order is kept. Example: (5,10),(0,3),(5,4),(7,2) becomes (5,14),(7,2)
        // with ArmyCount 2.
        for (i = 0; i < armycnt; i++) {
            if (armyid[i] >= 1 && armyc[i] >= 1) {
                boolean merged = false;
                for (j = 0; j < ArmyCount; j = j + 1) {
                    if (ArmyUnitID[j] == armyid[i]) {
                        ArmyUnitCnt[j] += armyc[i];
                        merged = true;
                        break;
                    }
                }
                if (!merged) {
                    ArmyUnitID[ArmyCount] = armyid[i];
                    ArmyUnitCnt[ArmyCount] = armyc[i];
                    ArmyCount = ArmyCount + 1;
                }
            }
        }
    }
}
