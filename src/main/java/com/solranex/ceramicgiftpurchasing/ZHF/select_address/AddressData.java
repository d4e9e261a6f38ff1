package com.solranex.ceramicgiftpurchasing.ZHF.select_address;

/**
 * 省市县数据. The name tables and the id tables are parallel by index. Entry 0 of every level is
 * "全部" with id 0, and a province's id is its index. A city's id is its province id * 100 plus its
 * index; a county's id is its city id * 100 plus its index.
 */
public class AddressData {

    public static final String[] PROVINCES = {"全部", "江西省", "广东省", "福建省", "湖南省"};

    public static final int[] P_ID = {0, 1, 2, 3, 4};

    public static final String[][] CITIES = {
            {"全部"},
            {"全部", "景德镇市", "南昌市"},
            {"全部", "潮州市", "佛山市"},
            {"全部", "泉州市", "福州市"},
            {"全部", "株洲市", "长沙市"}
    };

    public static final int[][] C_ID = {
            {0},
            {0, 101, 102},
            {0, 201, 202},
            {0, 301, 302},
            {0, 401, 402}
    };

    public static final String[][][] COUNTIES = {
            {{"全部"}},
            {{"全部"}, {"全部", "珠山区", "昌江区", "浮梁县"}, {"全部", "东湖区", "西湖区"}},
            {{"全部"}, {"全部", "湘桥区", "潮安区"}, {"全部", "禅城区", "南海区"}},
            {{"全部"}, {"全部", "德化县", "丰泽区"}, {"全部", "鼓楼区", "台江区"}},
            {{"全部"}, {"全部", "醴陵市", "荷塘区"}, {"全部", "芙蓉区", "岳麓区"}}
    };

    public static final int[][][] C_C_ID = {
            {{0}},
            {{0}, {0, 10101, 10102, 10103}, {0, 10201, 10202}},
            {{0}, {0, 20101, 20102}, {0, 20201, 20202}},
            {{0}, {0, 30101, 30102}, {0, 30201, 30202}},
            {{0}, {0, 40101, 40102}, {0, 40201, 40202}}
    };
}
