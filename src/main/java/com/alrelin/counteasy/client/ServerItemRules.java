/*
 * Holds two fixed lookup tables that are built once when the class is first initialized: sailing
 * points per item keyed by item name, and a set of collection item names. Collection checks run
 * both the stored names and the queried names through ItemNameRules.normalizeCollectionName.
 * Sailing point lookups match names exactly. Both lookups try the clean name first and then the
 * label, so either form of an item's name can match.
 */
package com.alrelin.counteasy.client;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Static item name tables for sailing points and collection items. */
@Environment(EnvType.CLIENT)
final class ServerItemRules {
    /**
     * Not instantiable; all state lives in the static tables below.
     */
    private ServerItemRules() {
    }

    /**
     * Built once at class initialization and not modified afterwards by the code here; the
     * insertion-ordered map keeps entries in the order they are put.
     */
    private static final Map<String, Integer> SAILING_POINT_BY_ITEM_NAME = createDefaultSailingPointMap();
    /**
     * Holds only normalized, non-empty names, so any lookup must normalize its input the same way
     * before calling contains.
     */
    private static final Set<String> COLLECTION_ITEM_NAMES = createDefaultCollectionItemSet();

    /** Item name -> sailing points per item. */
    private static Map<String, Integer> createDefaultSailingPointMap() {
        // Keys are exact names; getSailingPointPerItem looks them up without normalization, so a
        // name that differs in spacing or other characters does not match and yields 0.
        Map<String, Integer> pointsByItem = new LinkedHashMap<>();
        pointsByItem.put("탈리세르의 나뭇잎", 100);
        pointsByItem.put("데르무스의 가죽", 200);
        pointsByItem.put("카이로스카의 조각", 300);
        pointsByItem.put("실파드라의 술병", 500);
        pointsByItem.put("아스트라곤의 뼈", 1000);
        pointsByItem.put("에르칼의 장갑", 300);
        pointsByItem.put("이그논의 탈리즈만", 500);
        pointsByItem.put("카르세나의 룬", 1000);
        pointsByItem.put("실바르의 보석함", 2000);
        pointsByItem.put("아르데온의 반지", 5000);
        return pointsByItem;
    }

    /** Item names counted as collection items, stored in normalized form. */
    private static Set<String> createDefaultCollectionItemSet() {
        Set<String> items = new LinkedHashSet<>();

        // Names are added in several batches; a name listed twice, or two spellings that normalize
        // to the same string, end up as a single set entry.
        addCollectionItems(items,
                "껍질 벗긴 참나무", "껍질 벗긴 참나무 원목", "석탄 광석",
                "껍질 벗긴 가문비나무", "껍질 벗긴 가문비나무 원목", "심층암 석탄 광석",
                "껍질 벗긴 자작나무", "껍질 벗긴 자작나무 원목", "철 광석",
                "껍질 벗긴 정글나무", "껍질 벗긴 정글나무 원목", "심층암 철 광석",
                "껍질 벗긴 아카시아나무", "껍질 벗긴 아카시아나무 원목", "구리 광석",
                "껍질 벗긴 짙은 참나무", "껍질 벗긴 짙은 참나무 원목", "심층암 구리 광석",
                "껍질 벗긴 맹그로브나무", "껍질 벗긴 맹그로브나무 원목", "금 광석",
                "껍질 벗긴 벚나무", "껍질 벗긴 벚나무 원목", "심층암 금 광석",
                "껍질 벗긴 창백한 참나무", "껍질 벗긴 창백한 참나무 원목", "레드스톤 광석",
                "껍질 벗긴 진홍빛 균사", "심층암 레드스톤 광석", "껍질 벗긴 뒤틀린 균사",
                "에메랄드 광석", "엔드 돌", "심층암 에메랄드 광석", "퍼퍼 블록", "청금석 광석", "구리 격자",
                "심층암 청금석 광석", "하얀색 콘크리트", "다이아몬드 광석", "하얀색 유광 테라코타",
                "심층암 다이아몬드 광석", "차광 유리", "네더 금 광석", "잔디 블록",
                "네더 석영 광석", "회백토", "고대 잔해", "균사체", "관 산호 블록", "진흙",
                "뇌 산호 블록", "붉은 모래", "거품 산호 블록", "얼음", "불 산호 블록",
                "꽁꽁 언 얼음", "사방 산호 블록", "사방산호 블록", "푸른 얼음", "푸른얼음",
                "스컬크 촉매", "우는 흑요석", "스컬크 비명체", "영혼 모래");

        addCollectionItems(items,
                "창백한 매달린 이끼", "뾰족한 점적석", "진홍빛 균", "뒤틀린 균", "파란색 난초", "알리움",
                "빨간색 튤립", "주황색 튤립", "하얀색 튤립", "분홍색 튤립", "은방울꽃", "횃불꽃",
                "감은 눈망울꽃", "뜬 눈망울꽃", "위더 장미", "분홍 꽃잎", "대나무", "선인장",
                "해바라기", "라일락", "장미 덤불", "모란", "벌레잡이풀", "큰 흘림잎", "작은 흘림잎",
                "발광 이끼", "스니퍼 알", "발광 열매", "달콤한 열매", "수련잎", "불우렁쉥이",
                "관 산호", "뇌 산호", "거품 산호", "불 산호", "사방 산호", "사방산호",
                "부채형 관 산호", "부채형 뇌 산호", "부채형 거품 산호", "부채형 불 산호",
                "부채형 사방 산호", "부채형 사방산호");

        addCollectionItems(items,
                "거미줄", "엔더의 눈", "이름표", "안장", "삼지창", "가죽 말 갑옷", "철 말 갑옷",
                "금 말 갑옷", "다이아몬드 말 갑옷", "불사의 토템", "마법이 부여된 황금 사과",
                "후렴과", "케이크", "레드스톤 가루", "석탄", "숯", "에메랄드", "청금석",
                "다이아몬드", "네더 석영", "자수정 조각", "철 주괴", "구리 주괴", "금 주괴",
                "네더라이트 주괴", "먹물 주머니", "발광 먹물 주머니", "아르마딜로 인갑",
                "앵무조개 껍데기", "바다의 심장", "블레이즈 막대기", "브리즈 막대기",
                "무거운 코어", "네더의 별", "메아리 조각", "드래곤의 숨결", "토끼 발",
                "가스트 눈물", "경험치 병");

        addCollectionItems(items,
                "음반 (13)", "음반 (cat)", "음반 (blocks)", "음반 (chirp)", "음반 (far)",
                "음반 (mall)", "음반 (mellohi)", "음반 (stal)", "음반 (strad)",
                "음반 (ward)", "음반 (11)", "음반 (Creator 오르골)", "음반 (wait)",
                "음반 (Creator)", "음반 (Precipice)", "음반 (otherside)", "음반 (Relic)",
                "음반 (5)", "음반 (Pigstep)", "낚시꾼 도자기 조각", "궁수 도자기 조각",
                "만세 도자기 조각", "칼날 도자기 조각", "양조가 도자기 조각", "불탐 도자기 조각",
                "위험 도자기 조각", "흐름 도자기 조각", "탐험가 도자기 조각", "친구 도자기 조각",
                "소용돌이 도자기 조각", "심장 도자기 조각", "찢어진 심장 도자기 조각",
                "짖음 도자기 조각", "광부 도자기 조각", "애도자 도자기 조각", "풍부 도자기 조각",
                "보물 도자기 조각", "긁개 도자기 조각", "다발 도자기 조각", "피신처 도자기 조각",
                "해골 도자기 조각", "콧바람 도자기 조각", "보초 갑옷 장식", "벡스 갑옷 장식",
                "야생 갑옷 장식", "해안 갑옷 장식", "사구 갑옷 장식", "길잡이 갑옷 장식",
                "사육사 갑옷 장식", "조형가 갑옷 장식", "주인 갑옷 장식", "파수 갑옷 장식",
                "고요 갑옷 장식", "물결 갑옷 장식", "돼지 코 갑옷 장식", "갈비뼈 갑옷 장식",
                "눈 갑옷 장식", "첨탑 갑옷 장식", "흐름 갑옷 장식", "나사 갑옷 장식");

        return items;
    }

    /**
     * Skips any name that normalizes to an empty string, so the set never holds an empty key and a
     * query that normalizes to empty cannot match.
     */
    private static void addCollectionItems(Set<String> target, String... names) {
        for (String name : names) {
            String normalized = ItemNameRules.normalizeCollectionName(name);
            if (!normalized.isEmpty()) {
                target.add(normalized);
            }
        }
    }

    /**
     * True if either the clean name or the label is in the set after normalization; because ||
     * short-circuits, the label is only normalized and checked when the clean name misses.
     */
    static boolean isCollectionItem(String cleanName, String label) {
        return COLLECTION_ITEM_NAMES.contains(ItemNameRules.normalizeCollectionName(cleanName))
                || COLLECTION_ITEM_NAMES.contains(ItemNameRules.normalizeCollectionName(label));
    }

    /**
     * Tries cleanName first and falls back to label only when cleanName has no entry. For example,
     * a clean name mapped to 300 returns 300 whatever the label is, and when neither name is a key
     * the result is 0.
     */
    static int getSailingPointPerItem(String cleanName, String label) {
        Integer points = SAILING_POINT_BY_ITEM_NAME.get(cleanName);
        if (points != null) {
            // Clamps to zero so the result is never negative; every listed value is positive, so
            // they come back unchanged.
            return Math.max(0, points);
        }

        points = SAILING_POINT_BY_ITEM_NAME.get(label);
        return points != null ? Math.max(0, points) : 0;
    }

}
