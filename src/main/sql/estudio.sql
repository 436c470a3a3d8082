-- The study database, asset "estudio", which DataBaseHelper copies on first use.
-- Spanish text: default#AR$variant#MX$variant... (Utiles.sacar_idioma1); English text: UK#US when they differ.
create table es_en (_id integer primary key, idioma1 text, idioma2 text, nivel integer);
create table progreso (_id integer, dia integer, periodo integer, time integer);
create table config (pais text, audio integer, nivel integer, sin_audio integer, email text, hash text, idu integer, ultima integer);
insert into config values ('ES', 1, 1, 0, '', '', 0, 0);

-- the words due: dia 0 or below
create view palabras_estudio as
	select es_en._id, idioma1, idioma2, periodo from es_en join progreso on progreso._id = es_en._id where dia <= 0;
-- the words not yet in study, as many as bring the due words to 18
create view anadir_estudio as
	select _id from es_en where _id not in (select _id from progreso) order by nivel, _id
	limit max(0, 18 - (select count(*) from palabras_estudio));
-- the words that the last anadir_a_estudio call put in: the newest rows of progreso, as many as its connection
-- has inserted since DataBaseHelper opened it
create view anadidas as
	select _id, idioma1, idioma2 from es_en
	where _id in (select _id from progreso order by rowid desc limit total_changes());

insert into es_en values
	(1, 'casa', 'house', 1),
	(2, 'perro', 'dog', 1),
	(3, 'gato', 'cat', 1),
	(4, 'agua', 'water', 1),
	(5, 'libro', 'book', 1),
	(6, 'coche#AR$auto#MX$carro#CO$carro#CL$auto', 'car', 1),
	(7, 'ordenador#AR$computadora#MX$computadora#CO$computador#CL$computador', 'computer', 1),
	(8, 'zumo#AR$jugo#MX$jugo#CO$jugo#CL$jugo', 'juice', 1),
	(9, 'patata#AR$papa#MX$papa#CO$papa#CL$papa', 'potato', 1),
	(10, 'móvil#AR$celular#MX$celular#CO$celular#CL$celular', 'mobile phone#cell phone', 1),
	(11, 'piso#AR$departamento#MX$departamento#CO$apartamento#CL$departamento', 'flat#apartment', 1),
	(12, 'camión', 'lorry#truck', 1),
	(13, 'galleta', 'biscuit#cookie', 1),
	(14, 'vacaciones', 'holiday#vacation', 1),
	(15, 'pantalones', 'trousers#pants', 1),
	(16, 'otoño', 'autumn#fall', 1),
	(17, 'buenos días', 'good morning', 1),
	(18, 'muchas gracias', 'thank you very much', 1),
	(19, 'manzana', 'apple', 1),
	(20, 'leche', 'milk', 1),
	(21, 'mesa', 'table', 1),
	(22, 'silla', 'chair', 1),
	(23, 'ventana', 'window', 1),
	(24, 'puerta', 'door', 1),
	(25, 'autobús#AR$colectivo#MX$camión#CO$bus#CL$micro', 'bus', 2),
	(26, 'gasolina#AR$nafta#CL$bencina', 'petrol#gas', 2),
	(27, 'grifo#AR$canilla#MX$llave#CO$llave#CL$llave', 'tap#faucet', 2),
	(28, 'acera#AR$vereda#MX$banqueta#CO$andén#CL$vereda', 'pavement#sidewalk', 2),
	(29, 'basura', 'rubbish#garbage', 2),
	(30, 'caramelo#MX$dulce', 'sweet#candy', 2),
	(31, 'ascensor#MX$elevador', 'lift#elevator', 2),
	(32, 'metro', 'underground#subway', 2),
	(33, 'gafas#AR$anteojos#MX$lentes#CL$lentes', 'glasses', 2),
	(34, 'conducir#AR$manejar#MX$manejar#CO$manejar#CL$manejar', 'to drive', 2),
	(35, '¿qué hora es?', 'what time is it', 2),
	(36, 'buenas noches', 'good night', 2),
	(37, 'hasta luego', 'see you later', 2),
	(38, 'encantado de conocerte', 'nice to meet you', 2),
	(39, 'tengo hambre', 'I am hungry', 2),
	(40, 'una taza de té', 'a cup of tea', 2),
	(41, 'la estación de tren', 'the train station', 2),
	(42, 'me llamo', 'my name is', 2),
	(43, 'cacahuete#AR$maní#MX$cacahuate#CO$maní#CL$maní', 'peanut', 3),
	(44, 'fresa#AR$frutilla#CL$frutilla', 'strawberry', 3),
	(45, 'aguacate#AR$palta#CL$palta', 'avocado', 3),
	(46, 'chaqueta#AR$campera#MX$chamarra', 'jacket', 3),
	(47, 'falda#AR$pollera', 'skirt', 3),
	(48, 'melocotón#AR$durazno#MX$durazno#CO$durazno#CL$durazno', 'peach', 3),
	(49, 'judías verdes#AR$chauchas#MX$ejotes#CO$habichuelas#CL$porotos verdes', 'green beans', 3),
	(50, 'zapatillas#MX$tenis#CO$tenis', 'trainers#sneakers', 3),
	(51, 'herramienta', 'tool', 3),
	(52, 'presupuesto', 'budget', 3),
	(53, 'alquilar', 'to rent', 3),
	(54, 'sin embargo', 'however', 3);
