/*
 * Lays out prizes on a board of fixed size. Every slot starts as the background entry, then
 * computeSpacedIndices picks evenly spaced slots for the awards, counting down from the last slot.
 */
package com.welvaza.activities.module.actmanage.util;

import com.welvaza.model.activities.actmanage.model.LotteryPrizeInfo;

import java.util.Arrays;
import java.util.List;

/**
 * @des 奖品展示排布
 */

public class PrizeSpreadUtil {


    public static List<LotteryPrizeInfo> spreadPrizes(List<LotteryPrizeInfo> awards, LotteryPrizeInfo background, int size) {
        LotteryPrizeInfo[] prizes = new LotteryPrizeInfo[size];
        for (int i = 0; i < prizes.length; i++) {//这个暂时作为背景引用
            prizes[i] = background;
        }

        // A null result, when there are no awards or at least as many awards as slots, leaves
        // every slot as background.
        int[] indexes = computeSpacedIndices(awards.size(), size);

        if (indexes != null) {
            for (int i = 0; i < indexes.length; i++) {
                int index = indexes[i];
                prizes[index] = awards.get(i);
            }
        }

        // Arrays.asList returns a fixed-size list backed by the array.
        return Arrays.asList(prizes);
    }

    /**
     * 把 itemCount 个物品排列到 totalCount 个位置，且中间留尽可能多的间隔, 当itemCount为0或itemCount>=totalCount的时候, 返回空
     */
    public static int[] computeSpacedIndices(int itemCount, int totalCount) {
        if (itemCount == 0) {
            return null;
        }
        if (itemCount >= totalCount) {
            return null;
        }

        int[] indices = new int[itemCount];
        // For 3 items in 8 slots the step is 8/3, about 2.67. The offsets 0, 2.67 and 5.33
        // truncate to 0, 2 and 5, so the indices are 7, 5 and 2.
        float step = (totalCount) / (float) (indices.length);

        for (int i = 0; i < indices.length; i++) {
            float a = i * step;
            indices[i] = totalCount - 1 - (int) a;
        }


        for (int i = 0; i < indices.length; i++) {
        }

        return indices;


    }
}
